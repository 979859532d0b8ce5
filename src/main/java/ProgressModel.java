/*
 * Progress state shared between an installer and its poller. total is 1000 units per item. start
 * resets progress and launches a ResultTask on this model, which uses the static accessors to read
 * items and write status and progress. A UI poller reads getProgress, getStatus and isComplete.
 */
import java.util.Vector;

public class ProgressModel {
	private int total;

	private int progress;

	private String status;

	private Vector items;

	private boolean done;

	final MainWindow window;

	public ProgressModel(MainWindow window, Vector items) {
		this.window = window;
		progress = 0;
		done = false;
		this.items = items;
		// For example, three items give a total of 3000. An empty list gives 0, so isComplete is
		// true at once.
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

	/**
	 * Forcing progress to total makes pollers see completion even if item progress fell short.
	 */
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

	static Vector getItems(ProgressModel model) {
		return model.items;
	}

	static void setStatus(ProgressModel model, String status) {
		model.status = status;
	}

	static boolean isDone(ProgressModel model) {
		return model.done;
	}

	static void setProgress(ProgressModel model, int progress) {
		model.progress = progress;
	}

	static int getTotalFor(ProgressModel model) {
		return model.total;
	}

}
