/*
 * Shows the update choices on the event thread and installs the chosen entries. It opens a
 * SelectionConfirmDialog and stops if the user cancels. Otherwise it saves the remember checkbox
 * as a preference and drops unselected entries. If any remain, it opens a ProgressDialog for them
 * and then an information message.
 */
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

final class UpdateResultsTask implements Runnable {
	final UpdateChecker checker;
	private final Vector updates;

	UpdateResultsTask(UpdateChecker checker, Vector updates) {
		this.checker = checker;
		this.updates = updates;
	}

	public void run() {
		SelectionConfirmDialog dialog = new SelectionConfirmDialog(
				UpdateChecker.getWindow(checker),
				MainWindow.mainFrame, updates);

		MainWindow.showCenteredWindow(dialog);

		if (dialog.isCancelled()) {
			return;
		} else {
			// The checkbox is stored as the text true or false through
			// StringBuffer.append(boolean).
			Preferences.properties
					.setProperty(
							decrypt(""),
							(new StringBuffer("")).append(
									dialog.isRememberChecked()).toString());

			dialog.dispose();

			// Removing through the iterator avoids ConcurrentModificationException; for example,
			// three entries with one selected leave one.
			for (Iterator it = updates.iterator(); it.hasNext();)
				if (!((PluginUpdateEntry) it.next()).isSelected())
					it.remove();

			// With nothing selected, no progress dialog and no message appear.
			if (updates.size() == 0)
				return;

			ProgressDialog progressDialog = new ProgressDialog(UpdateChecker
					.getWindow(checker), MainWindow.mainFrame, updates);

			MainWindow.showCenteredWindow(progressDialog);

			// The message appears only after showCenteredWindow returns for the progress dialog.
			JOptionPane
					.showMessageDialog(
							MainWindow.mainFrame,
							decrypt(""),
							decrypt(""), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
	}

	// Reverses the XOR string obfuscation with a five-value key.
	private static String decrypt(String s) {
		char ac[] = s.toCharArray();
		// Same per-position XOR with this class's five values; for example, index 1 uses 48.
		for (int i = 0, j = ac.length; i < j; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 89;
				break;
			}
			ac[i] ^= key;
		}

		return new String(ac);
	}
}
