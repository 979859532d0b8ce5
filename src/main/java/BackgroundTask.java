/**
 * Runs compute() once on a worker thread built in the constructor. start() launches that thread,
 * and the worker stores the result, empties the shared ThreadHolder, then posts prepare() to the
 * Swing event thread. awaitResult() joins until the holder is empty, and cancel() interrupts the
 * worker and empties the holder.
 */
public abstract class BackgroundTask {
	private Object result;

	private Thread thread;

	private ThreadHolder holder;

	protected synchronized Object getResult() {
		return this.result;
	}

	private synchronized void setResult(Object result) {
		this.result = result;
	}

	public abstract Object compute();

	public void prepare() {
	}

	public void cancel() {
		Thread currentThread = this.holder.getThread();

		if (currentThread != null) {
			currentThread.interrupt();
		}

		this.holder.clear();
	}

	public Object awaitResult() {
		// Loops until the holder is empty. The worker empties it when compute ends, and cancel
		// empties it at once, so after a cancel the stored result may still be null.
		while (true) {
			Thread aThread = this.holder.getThread();

			if (aThread == null) {
				break;
			}

			try {
				aThread.join();
			} catch (InterruptedException e) {
				// Restores the caller's interrupt flag and gives up with null.
				Thread.currentThread().interrupt();
				return null;
			}
		}

		return getResult();
	}

	public BackgroundTask() {
		Runnable prepareRunnable = new TaskStartRunnable(this);
		Runnable computeRunnable = new TaskCompletionRunnable(this, prepareRunnable);
		Thread computeThread = new Thread(computeRunnable);
		this.holder = new ThreadHolder(computeThread);
	}

	public void start() {
		Thread startThread = this.holder.getThread();

		// Once the task has finished or been cancelled the holder is empty, so start does nothing.
		if (startThread != null) {
			startThread.start();
		}
	}

	static ThreadHolder holderOf(BackgroundTask task) {
		return task.holder;
	}

	static void storeResult(BackgroundTask task, Object result) {
		task.setResult(result);
	}
}
