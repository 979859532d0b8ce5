/*
 * Adds a fresh row panel to the owner's list or removes the current row. The current row is static
 * in PortListPanel and is set by a row's focus listener. Removing with no current row shows an
 * error dialog instead.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JOptionPane;

class ItemActionListener implements Serializable, ActionListener {
	final PortListPanel owner;

	ItemActionListener(PortListPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(decode("")))  {
			// validate makes the layout include the newly added panel.
			PortListPanel.getRowPanel(owner).add(new PortRowPanel(owner));
			owner.validate();
		} else if (e.getActionCommand().equals(decode("")))  {
			if (PortListPanel.getCurrentRow() != null) {
				PortListPanel.getRowPanel(owner).remove(PortListPanel.getCurrentRow());
			} else {
				JOptionPane.showMessageDialog(null, decode(""), decode(""),
						JOptionPane.ERROR_MESSAGE);
			}
		}

		// Runs after either command, so each removal needs a row to be focused again; the list is
		// then re-laid out and repainted.
		PortListPanel.setCurrentRow((PortRowPanel) null);
		owner.validate();
		PortListPanel.getRowPanel(owner).repaint();
	}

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
				k = 107;
				break;
			case 1:
				k = 65;
				break;
			case 2:
				k = 60;
				break;
			case 3:
				k = 85;
				break;
			default:
				k = 49;
				break;
			}

			c ^= k;
			code[y] = c;
		}

		return new String(code);
	}
}
