/*
 * Dispatches the main window's menu commands. Each command string is compared in turn against
 * strings produced by decrypt, and the first match runs. Branches work through MainWindow's
 * statics, the window itself and the active project. Browser and URL failures are printed and
 * swallowed.
 */
import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JSeparator;

class MainMenuListener2 implements ActionListener {
	final MainWindow window;

	MainMenuListener2(MainWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		// Every test calls decrypt again on each event. A command that matches no branch falls
		// through them all and does nothing.
		if (e.getActionCommand().equals(decrypt("")))
			Preferences.editPreferences();
		else if (e.getActionCommand().equals(decrypt("")))
			MainWindow.quit(window);
		else if (e.getActionCommand().equals(decrypt(""))) {
			// The plug-in maker is packed to its preferred size before showCenteredWindow places
			// it.
			Window maker = new PluginMakerFrame();
			maker.pack();
			MainWindow.showCenteredWindow(maker);
		} else if (e.getActionCommand().equals(decrypt("")))
			window.saveActiveProjectAs();
		else if (e.getActionCommand().equals(decrypt("")))
			MainWindow.getActiveProject().publish();
		else if (e.getActionCommand().equals(
				decrypt("")))
			MainWindow.getActiveProject().editProperties();
		else if (e.getActionCommand().equals(
				decrypt("")))
			MainWindow.getActiveProject().getResourceManager().editResources();
		else if (e.getActionCommand().equals(decrypt("")))
			MainWindow.wobHandler.installPluginPrompt();
		else if (e.getActionCommand().equals(decrypt("")))
			new SplashWindow(MainWindow.mainFrame).setVisible(true);
		else if (e.getActionCommand().equals(decrypt("")))
			window.update(false);
		else if (e.getActionCommand().equals(decrypt(""))) {
			try {
				Preferences.openInBrowser(MainWindow.orderURL);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (e.getActionCommand().equals(decrypt(""))) {
			// A malformed URL and a browser launch failure land in the same handler, so the user
			// sees nothing.
			try {
				URL url = new URL(decrypt(""));
				Preferences.openInBrowser(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (e.getActionCommand().equals(decrypt(""))) {
			try {
				URL url = new URL(decrypt(""));
				Preferences.openInBrowser(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (e.getActionCommand().equals(decrypt(""))) {
			try {
				URL url = new URL(
						decrypt(""));
				Preferences.openInBrowser(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (e.getActionCommand().equals(
				decrypt("")))
			MainWindow.showConsole(true);
		else if (e.getActionCommand().equals(decrypt("")))
			MainWindow.getActiveProject().getWobExplorer().resetLayouts();
		else if (e.getActionCommand().equals(
				decrypt("")))
			MainWindow.getActiveProject().getWobExplorer().getModelView().autoLayout();
		else if (e.getActionCommand().equals(
				decrypt("")))
			OperatorCanvas.toggleTooltip();
		else if (e.getActionCommand().equals(
				decrypt(""))) {
			// This branch does nothing when no project is active.
			if (MainWindow.getActiveProject() != null)
				MainWindow.getActiveProject().getSelectionManager().deleteSelection();
		} else if (e.getActionCommand().equals(
				decrypt(""))) {
			if (MainWindow.getActiveProject() != null) {
				// Empties the model view's history; it does nothing without an active project.
				MainWindow.getActiveProject().getWobExplorer().getModelView().getHistory().clear();
			}
		} else if (e.getActionCommand().equals(
				decrypt(""))) {
			// Toggles the toolbar. A toolbar with a parent is dropped by rebuilding the top panel
			// with only the header. Otherwise the toolbar, a separator and the header are put back
			// north, centre and south.
			if (MainWindow.getToolBar(window).getParent() != null) {
				// removeAll detaches the toolbar, so its parent becomes null and the next toggle
				// takes the other branch.
				MainWindow.getTopPanel(window).removeAll();
				MainWindow.getTopPanel(window).add(BorderLayout.SOUTH,
						MainWindow.getHeaderPanel(window));
			} else {
				MainWindow.getTopPanel(window).removeAll();
				MainWindow.getTopPanel(window).add(BorderLayout.NORTH,
						MainWindow.getToolBar(window));
				MainWindow.getTopPanel(window).add(BorderLayout.CENTER,
						new JSeparator());
				MainWindow.getTopPanel(window).add(BorderLayout.SOUTH,
						MainWindow.getHeaderPanel(window));
			}
			// validate lays the window out again after the top panel's children change; without it
			// the new arrangement may not show until a later layout pass.
			window.validate();
		}
	}

	// Reverses the XOR string obfuscation with a five-value key.
	private static String decrypt(String s) {
		char ac[] = s.toCharArray();
		// This is the same position-keyed XOR as the other classes, but with this class's own five
		// values; for example, index 3 uses 16.
		for (int i = 0, j = ac.length; i < j; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 97;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 8;
				break;
			}
			ac[i] ^= key;
		}

		return new String(ac);
	}
}
