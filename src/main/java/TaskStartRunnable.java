final class TaskStartRunnable implements Runnable {
	final BackgroundTask owner;

	TaskStartRunnable(BackgroundTask t) {
		owner = t;
	}

	public void run() {
		owner.prepare();
	}
}
