/*
 * Empties the text area, which is fixed at construction, each time the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

final class ClearTextAction2 implements ActionListener {
	private final JTextArea textArea;

	ClearTextAction2(JTextArea textArea) {
		this.textArea = textArea;
	}

	public void actionPerformed(ActionEvent e) {
		textArea.setText("");
	}
}
