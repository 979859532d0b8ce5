/*
 * Action bound to one plug-in name that shows its licence through WobHandler. A failure is
 * printed, and the menu keeps working.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PluginLicenseAction implements ActionListener {
	final MainWindow window;
	private final String pluginName;

	PluginLicenseAction(MainWindow window, String pluginName) {
		this.window = window;
		this.pluginName = pluginName;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			WobHandler.showPluginLicense(pluginName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
