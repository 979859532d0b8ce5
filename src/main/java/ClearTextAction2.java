import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

final class ClearTextAction2 implements ActionListener {
	private final JTextArea ta;

	ClearTextAction2(JTextArea jtextarea) {
		ta = jtextarea;
	}

	public void actionPerformed(ActionEvent e) {
		ta.setText("");
	}
}
