import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ProjectComboListener implements ItemListener {
	final MainWindow window;

	ProjectComboListener(MainWindow w) {
		window = w;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == 1) {
			window.activateProject((Project) MainWindow.getProjectSelector()
					.getSelectedItem());
		}
	}
}
