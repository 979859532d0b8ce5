import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter {

	final MainWindow2 window;

	WindowCloseHandler(MainWindow2 window) {
		super();
		this.window = window;
	}

	//Invoked when the user attempts to close the window from the window's system menu.
	public void windowClosing(java.awt.event.WindowEvent e) {
		// Cancelled is set before dispose, so the flag is already in place afterwards.
		MainWindow2.setCancelled(window, true);
		window.dispose();
	}

}
