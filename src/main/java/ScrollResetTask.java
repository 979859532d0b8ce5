import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class ScrollResetTask implements Runnable {
	final TextSelectionListener owner;
	private final JScrollPane jscrollpane;
	private final JTextArea jtextarea;

	ScrollResetTask(TextSelectionListener textselectionlistener, JScrollPane jscrollpane,
			JTextArea jtextarea) {
		owner = textselectionlistener;
		this.jscrollpane = jscrollpane;
		this.jtextarea = jtextarea;
	}

	public void run() {
		jscrollpane.getViewport().scrollRectToVisible(
				new Rectangle(0, 0, 0, 0));
		jtextarea.setCaretPosition(0);
	}
}
