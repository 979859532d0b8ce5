/*
 * Action bound to one plug-in name that asks the shared WobHandler instance to show that plug-in's
 * info dialog. Any exception is printed rather than passed to the event loop.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PluginInfoAction implements ActionListener {
	final MainWindow window;
	private final String pluginName;

	PluginInfoAction(MainWindow window, String pluginName) {
		this.window = window;
		this.pluginName = pluginName;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			WobHandler.instance.showPluginInfoDialog(pluginName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
