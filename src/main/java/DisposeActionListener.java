/*
 * Handles the file order dialog's buttons. Two commands record whether the dialog was cancelled
 * and dispose it, and a third opens modal help over it. Commands matching none of these are
 * ignored.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener implements ActionListener {
	final FileOrderDialog owner;

	DisposeActionListener(FileOrderDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(decode("")))  {
			// The flag is stored before dispose so it is set when the dialog goes away.
			FileOrderDialog.setCancelled(owner, false);
			owner.dispose();
		}

		else if (e.getActionCommand().equals(decode("")))  {
			FileOrderDialog.setCancelled(owner, true);
			owner.dispose();
		} else if (e.getActionCommand().equals(decode("")))  {
			MainWindow.showModalMainHelp(owner, decode("")) ;
		}
	}

	/**
	 * XORs each char with one of five keys chosen by its index mod 5; the same call reverses
	 * itself.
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
				k = 2;
				break;
			case 1:
				k = 72;
				break;
			case 2:
				k = 65;
				break;
			case 3:
				k = 88;
				break;
			default:
				k = 30;
				break;
			}

			c ^= k;
			code[y] = c;
		}

		return new String(code);
	}
}
