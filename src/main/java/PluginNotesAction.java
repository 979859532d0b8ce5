/*
 * Action bound to one plug-in name that shows its notes through WobHandler. A failure is printed,
 * and the menu keeps working.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PluginNotesAction implements ActionListener {
	final MainWindow window;
	private final String pluginName;

	PluginNotesAction(MainWindow window, String pluginName) {
		this.window = window;
		this.pluginName = pluginName;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			WobHandler.showPluginNotes(pluginName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
