/*
 * Activates whichever project the selector combo now shows.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ProjectComboListener implements ItemListener {
	final MainWindow window;

	ProjectComboListener(MainWindow window) {
		this.window = window;
	}

	public void itemStateChanged(ItemEvent e) {
		// A change of choice also fires DESELECTED for the old item; only the SELECTED event acts.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			window.activateProject((Project) MainWindow.getProjectSelector()
					.getSelectedItem());
		}
	}
}
