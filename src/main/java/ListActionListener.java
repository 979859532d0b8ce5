/*
 * Handles the port manager's buttons. One command applies full names, drops both port lists and
 * hides the dialog, and another opens help.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionListener implements ActionListener {
	final PortManagerDialog owner;

	ListActionListener(PortManagerDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(decode("")))  {
			owner.applyFullNames();
			owner.inPorts = null;
			owner.outPorts = null;
			owner.setVisible(false);
		} else if (e.getActionCommand().equals(decode("")))  {
			MainWindow.showModalMainHelp(owner, decode(""));
		} else {
			// Names are applied before the ReorderEntry at that index moves its port, and the
			// dialog is refreshed afterwards.
			owner.applyFullNames();
			int selected = Integer.parseInt(e.getActionCommand());
			ReorderEntry reorderEntry = (ReorderEntry) owner.rowListeners.get(selected);
			reorderEntry.move();
			PortManagerDialog.refresh(owner);
		}
	}

	/**
	 * XORs each char with a key chosen by its index mod 5; applying it twice restores the input.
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
				k = 120;
				break;
			case 1:
				k = 52;
				break;
			case 2:
				k = 122;
				break;
			case 3:
				k = 126;
				break;
			default:
				k = 94;
				break;
			}

			c ^= k;
			code[y] = c;
		}

		return new String(code);
	}
}
