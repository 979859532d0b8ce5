final class ResultTask extends BackgroundTask {
	final ProgressModel source;

	ResultTask(ProgressModel source_) {
		source = source_;
	}

	public Object compute() {
		PluginDownloader installer = new PluginDownloader(source);

		return installer;
	}
}
