/*
 * Runs an update check and drives the dialogs around it. Because it calls invokeAndWait, it must
 * run off the event thread. It gathers a base entry plus each plug-in folder with its installed
 * version, loads the remote version list from the website and wraps each name in a
 * PluginUpdateEntry. It then reports that nothing is new, asks before going on, or passes the
 * entries to UpdateResultsTask.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class UpdateChecker implements Runnable {
	final MainWindow window;
	/**
	 * A silent check shows no checking notice and no error, and it stays quiet when nothing is
	 * new.
	 */
	private final boolean silent;

	UpdateChecker(MainWindow window, boolean silent) {
		this.window = window;
		this.silent = silent;
	}

	public void run() {
		// The dialog is created even when silent, so the later dispose calls always have something
		// to close.
		JDialog dialog = new JDialog(MainWindow.mainFrame, false);

		if (!silent) {
			Runnable dialogTask = new CheckingDialogTask(this, dialog);

			try {
				// invokeAndWait blocks until the notice is showing, so it stays visible during the
				// download below.
				SwingUtilities.invokeAndWait(dialogTask);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		Vector plugins = new Vector();

		plugins.add(decrypt(""));
		File pluginsFolder = new File(decrypt(""));
		File files[] = pluginsFolder.listFiles();
		if (files == null) // the plug-ins' folder is named by a hidden string: there is none to list
			files = new File[0];

		for (int i = 0, j = files.length; i < j; i++)
			if (files[i].isDirectory()) {
				String name = files[i].getName();
				// The version comes from the plug-in's own properties; a missing value is appended
				// as the text null.
				String version = WobHandler.getPluginProperties(name)
						.getProperty(decrypt(""));

				plugins.add((new StringBuffer(String.valueOf(name))).append(
						"").append(version).toString());
			}

		Properties remoteVersions = new Properties();

		try {
			URL url = new URL(MainWindow.getWebsiteURL(),
					decrypt(""));

			InputStream in = url.openStream();
			// load parses key=value lines; PluginUpdateEntry looks each one up by file name.
			remoteVersions.load(new BufferedInputStream(in));
		} catch (Exception ex) {
			ex.printStackTrace();

			if (dialog != null)
				dialog.dispose();

			if (!silent)
				JOptionPane
						.showMessageDialog(
								MainWindow.mainFrame,
								decrypt(""),
								"", JOptionPane.ERROR_MESSAGE);
			// No entries are compared when the remote list cannot be read.
			return;
		}

		Vector updates = new Vector();

		for (Iterator it = plugins.iterator(); it.hasNext();) {
			String s = (String) it.next();
			// Each constructor may download notes, so this loop does network work for each
			// outdated plug-in.
			updates.add(new PluginUpdateEntry(window, s, remoteVersions));
		}

		boolean updatesExist = false;

		for (Iterator it = updates.iterator(); it.hasNext();)
			if (((PluginUpdateEntry) it.next()).isUpdateAvailable())
				updatesExist = true;

		if (dialog != null)
			dialog.dispose();

		// Silent with nothing new ends quietly, and a visible check with nothing new shows a
		// message. Silent with updates asks yes or no, and a visible check with updates goes
		// straight to the results.
		if (silent && !updatesExist)
			return;

		if (!silent && !updatesExist) {
			JOptionPane
					.showMessageDialog(
							MainWindow.mainFrame,
							decrypt(""),
							decrypt(""), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Only an explicit No stops here; closing the dialog still goes on to the results.
		if (silent
				&& JOptionPane.showConfirmDialog(MainWindow.mainFrame,
						decrypt(""),
						decrypt(""), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
			return;
		} else {
			Runnable resultsTask = new UpdateResultsTask(this, updates);

			try {
				// The results are shown later on the event thread, after this worker has returned.
				SwingUtilities.invokeLater(resultsTask);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return;
		}
	}

	/**
	 * Static accessor that lets UpdateResultsTask reach the window.
	 */
	static MainWindow getWindow(UpdateChecker checker) {
		return checker.window;
	}

	// Reverses the XOR string obfuscation with a five-value key.
	private static String decrypt(String s) {
		char ac[] = s.toCharArray();
		// Same per-position XOR with this class's five values; for example, index 4 uses 86.
		for (int i = 0, j = ac.length; i < j; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 86;
				break;
			}
			ac[i] ^= key;
		}

		return new String(ac);
	}
}
