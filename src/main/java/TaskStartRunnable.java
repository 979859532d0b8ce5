/**
 * Runnable that only calls the task's prepare(), posted after compute finishes.
 */
final class TaskStartRunnable implements Runnable {
	final BackgroundTask owner;

	TaskStartRunnable(BackgroundTask task) {
		owner = task;
	}

	public void run() {
		owner.prepare();
	}
}
