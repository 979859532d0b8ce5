/**
 * Background task whose compute() builds a PluginDownloader from the progress model and returns
 * it.
 */
final class ResultTask extends BackgroundTask {
	final ProgressModel source;

	ResultTask(ProgressModel source) {
		this.source = source;
	}

	public Object compute() {
		PluginDownloader installer = new PluginDownloader(source);

		return installer;
	}
}
