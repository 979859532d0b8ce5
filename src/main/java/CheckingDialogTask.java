/*
 * Builds and shows the notice that an update check is running. UpdateChecker creates the dialog
 * and runs this task with invokeAndWait, so the label is in place and the dialog is shown before
 * the checker starts downloading. The checker later disposes the same dialog.
 */
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

final class CheckingDialogTask implements Runnable {
	final UpdateChecker checker;
	private final JDialog dialog;

	CheckingDialogTask(UpdateChecker checker, JDialog dialog) {
		this.checker = checker;
		this.dialog = dialog;
	}

	public void run() {
		dialog.getContentPane().setLayout(new FlowLayout());
		JLabel label = new JLabel(decrypt(""));
		// A 20-pixel empty border on every side keeps the text away from the dialog edges.
		label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		dialog.getContentPane().add(label);
		MainWindow.showCenteredWindow(dialog);
	}

	// Reverses the XOR string obfuscation with a five-value key.
	private static String decrypt(String s) {
		char ac[] = s.toCharArray();
		// Each character is XORed with one of five values picked by its index modulo 5; for
		// example, index 7 uses the third value, 78.
		for (int i = 0, j = ac.length; i < j; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 48;
				break;
			}
			ac[i] ^= key;
		}

		return new String(ac);
	}
}
