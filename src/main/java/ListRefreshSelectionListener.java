import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListRefreshSelectionListener implements ListSelectionListener {

    final PortComparisonDialog dialog;

    ListRefreshSelectionListener(PortComparisonDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting())
            return;
        PortComparisonDialog.updateActionsOf(dialog);
    }
}
