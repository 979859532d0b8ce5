import java.util.Vector;

public class ProgressModel {
	private int total;

	private int progress;

	private String status;

	private Vector items;

	private boolean done;

	final MainWindow window;

	public ProgressModel(MainWindow w, Vector i) {
		window = w;
		progress = 0;
		done = false;
		items = i;
		total = items.size() * 1000;
	}

	void start() {
		progress = 0;
		ResultTask task = new ResultTask(this);
		task.start();
	}

	int getTotal() {
		return total;
	}

	int getProgress() {
		return progress;
	}

	void finish() {
		done = true;
		progress = total;
	}

	boolean isComplete() {
		if (progress >= total)
			return true;
		else
			return false;
	}

	String getStatus() {
		return status;
	}

	static Vector getItems(ProgressModel x) {
		return x.items;
	}

	static void setStatus(ProgressModel x, String s) {
		x.status = s;
	}

	static boolean isDone(ProgressModel x) {
		return x.done;
	}

	static void setProgress(ProgressModel x, int i) {
		x.progress = i;
	}

	static int getTotalFor(ProgressModel x) {
		return x.total;
	}

}
