import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionRefreshListener implements ListSelectionListener {
	final FileOrderDialog owner;

	SelectionRefreshListener(FileOrderDialog owner_) {
		owner = owner_;
	}

	public void valueChanged(ListSelectionEvent evt) {
		FileOrderDialog.refreshButtonStates(owner);
	}
}
