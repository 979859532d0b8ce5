/*
 * Uninstalls one named plug-in after the user confirms. The handler builds a message around the
 * plug-in name, shows an OK/Cancel dialog over the main frame and calls WobHandler.uninstallPlugin
 * only on OK. Any exception is printed rather than shown.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class UninstallPluginAction implements ActionListener {
	final MainWindow window;
	private final String pluginName;

	UninstallPluginAction(MainWindow window, String pluginName) {
		this.window = window;
		this.pluginName = pluginName;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			int choice = JOptionPane
					.showConfirmDialog(
							MainWindow.mainFrame,
							(new StringBuffer(decrypt("")))
									.append(pluginName)
									.append("")
									.toString(),
							decrypt(""), JOptionPane.OK_CANCEL_OPTION);

			// Cancel and closing the dialog, which returns CLOSED_OPTION, both leave the plug-in
			// installed.
			if (choice == JOptionPane.OK_OPTION)
				WobHandler.uninstallPlugin(pluginName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Reverses the XOR string obfuscation with a five-value key.
	private static String decrypt(String s) {
		char ac[] = s.toCharArray();
		// Characters are keyed by index modulo 5; for example, index 2 uses 92.
		for (int i = 0, j = ac.length; i < j; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 24;
				break;
			}
			ac[i] ^= key;
		}

		return new String(ac);
	}
}
