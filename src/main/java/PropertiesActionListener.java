/*
 * Handles the properties dialog's buttons. One closes the dialog, and one cancels and then
 * disposes every tab. One validates and applies the tabs and then repaints the main frame so the
 * applied values show. The last shows help for the selected tab, which must be a PropertiesPanel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertiesActionListener implements ActionListener {
	final PropertiesDialog owner;

	PropertiesActionListener(PropertiesDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(decode("")))  {
			owner.closeDialog();
		} else if (e.getActionCommand().equals(decode("")))  {
			// Tabs are cancelled before they are disposed.
			PropertiesDialog.cancelTabsOf(owner);
			PropertiesDialog.disposeTabsOf(owner);
		} else if (e.getActionCommand().equals(decode("")))  {
			PropertiesDialog.validateAndApplyOf(owner);
			MainWindow.mainFrame.repaint();
		} else if (e.getActionCommand().equals(decode("")))  {
			PropertiesPanel tab = (PropertiesPanel) owner.tabbedPane.getSelectedComponent();
			tab.showHelp();
		}
	}

	/**
	 * XORs each char with one of five keys picked by its index mod 5; applying it twice gives back
	 * the input.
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
				k = 43;
				break;
			case 1:
				k = 46;
				break;
			case 2:
				k = 80;
				break;
			case 3:
				k = 88;
				break;
			default:
				k = 87;
				break;
			}

			c ^= k;
			code[y] = c;
		}

		return new String(code);
	}
}
