import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

final class ProjectMenuListener implements ActionListener {
	final MainWindow window;

	ProjectMenuListener(MainWindow w) {
		window = w;
	}

	public void actionPerformed(ActionEvent e) {
		File f = new File(((JMenuItem) e.getSource()).getText());
		window.loadProject(f);
	}
}
