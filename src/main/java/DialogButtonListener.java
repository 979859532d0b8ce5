/*
 * Handles the owner dialog's buttons by matching the action command against decoded strings. Two
 * branches record whether the dialog was cancelled and then hide it, one starts a browse from the
 * dialog, and one opens modal help over it. Unmatched commands do nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonListener implements ActionListener {
	final MainWindow2 owner;

	DialogButtonListener(MainWindow2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(decode("")))  {
			// The cancelled flag is stored before the dialog is hidden.
			MainWindow2.setCancelled(owner, false);

			owner.setVisible(false);
		} else if (e.getActionCommand().equals(decode("")))  {
			MainWindow2.setCancelled(owner, true);

			owner.setVisible(false);
		} else if (e.getActionCommand().equals(decode("")))  {
			MainWindow2.browseFromDialog(owner);
		} else if (e.getActionCommand().equals(decode("")))  {
			MainWindow.showModalMainHelp(owner, decode(""));
		}
	}

	/**
	 * Returns a new string in which each char is XORed with one of five fixed keys, chosen by its
	 * index mod 5; applying it twice gives back the input.
	 */
	private static String decode(String s) {
		char[] code = s.toCharArray();
		int passLength = code.length;
		for (int i = 0; i < passLength; i++) {
			int y = i;
			char c = code[y];
			int p = i % 5;
			int k;
			switch (p) {
			case 0:
				k = 100;
				break;
			case 1:
				k = 34;
				break;
			case 2:
				k = 93;
				break;
			case 3:
				k = 6;
				break;
			default:
				k = 86;
				break;
			}

			c ^= k;
			code[y] = c;
		}

		return new String(code);
	}
}
