class ThreadHolder {
	private Thread thread;

	ThreadHolder(Thread t) {
		thread = t;
	}

	synchronized Thread getThread() {
		return thread;
	}

	synchronized void clear() {
		thread = null;
	}
}
