/**
 * Runnable that calls window.update(true), the counterpart to the menu's update(false).
 */
final class UpdateTask implements Runnable {
	final MainWindow window;

	UpdateTask(MainWindow window) {
		this.window = window;
	}

	public void run() {
		window.update(true);
	}
}
