/*
 * Opens the project file whose path is the clicked menu item's text.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

final class ProjectMenuListener implements ActionListener {
	final MainWindow window;

	ProjectMenuListener(MainWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		// The event source must be a JMenuItem; any other source throws ClassCastException here.
		File file = new File(((JMenuItem) e.getSource()).getText());
		window.loadProject(file);
	}
}
