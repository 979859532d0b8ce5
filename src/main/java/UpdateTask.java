final class UpdateTask implements Runnable {
	final MainWindow window;

	UpdateTask(MainWindow w) {
		window = w;
	}

	public void run() {
		window.update(true);
	}
}
