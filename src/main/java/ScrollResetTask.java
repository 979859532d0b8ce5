/*
 * Returns a text area to its top by scrolling the viewport to the origin and moving the caret to
 * offset 0.
 */
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class ScrollResetTask implements Runnable {
	final TextSelectionListener owner;
	private final JScrollPane scrollPane;
	private final JTextArea textArea;

	ScrollResetTask(TextSelectionListener listener, JScrollPane scrollPane,
			JTextArea textArea) {
		owner = listener;
		this.scrollPane = scrollPane;
		this.textArea = textArea;
	}

	public void run() {
		scrollPane.getViewport().scrollRectToVisible(
				new Rectangle(0, 0, 0, 0));
		// The caret is moved too, because a text area scrolls to keep its caret visible and could
		// pull the view back down.
		textArea.setCaretPosition(0);
	}
}
