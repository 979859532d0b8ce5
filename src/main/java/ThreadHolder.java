/**
 * Synchronized slot for a worker thread; clear() nulls it once the task ends or is cancelled.
 */
class ThreadHolder {
	private Thread thread;

	ThreadHolder(Thread thread) {
		this.thread = thread;
	}

	synchronized Thread getThread() {
		return thread;
	}

	synchronized void clear() {
		thread = null;
	}
}
