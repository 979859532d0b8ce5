/*
 * Refreshes the file order dialog's button states on every list selection change, including
 * changes made while the selection is still adjusting.
 */
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionUpdateListener implements ListSelectionListener {
	final FileOrderDialog owner;

	SelectionUpdateListener(FileOrderDialog owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent evt) {
		FileOrderDialog.refreshButtonStates(owner);
	}
}
