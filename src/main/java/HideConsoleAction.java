/*
 * Hides the console; the main menu's console command shows it again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideConsoleAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		MainWindow.showConsole(false);
	}
}
