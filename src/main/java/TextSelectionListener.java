/*
 * Shows the entry of the first selected row in the text area, with the caret moved to the start.
 * It then queues a ScrollResetTask on the event thread. Adjusting events are skipped, and an empty
 * selection leaves the text unchanged.
 */
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TextSelectionListener implements ListSelectionListener {
	final SelectionConfirmDialog owner;
	private final JTextArea textArea;
	private final ItemTableModel model;
	private final JScrollPane scrollPane;

	TextSelectionListener(SelectionConfirmDialog owner, JTextArea textArea, ItemTableModel model, JScrollPane scrollPane) {
		this.owner = owner;
		this.textArea = textArea;
		this.model = model;
		this.scrollPane = scrollPane;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Waits for the final event of a drag or multi-step change.
		if (e.getValueIsAdjusting()) {
			return;
		}

		ListSelectionModel selection = (ListSelectionModel) e.getSource();

		if (!selection.isSelectionEmpty()) {
			// With several rows selected, only the lowest index is shown.
			int row = selection.getMinSelectionIndex();
			PluginUpdateEntry entry = model.getEntry(row);
			textArea.setText(entry.getContents());
			textArea.setCaretPosition(0);

			// invokeLater defers the scroll reset until after the events already queued by the
			// text change.
			SwingUtilities.invokeLater(new ScrollResetTask(this, scrollPane, textArea));
		}
	}
}
