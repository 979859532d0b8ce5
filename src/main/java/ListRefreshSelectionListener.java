import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListRefreshSelectionListener implements ListSelectionListener {

    final PortComparisonDialog dialog;

    ListRefreshSelectionListener(PortComparisonDialog portcomparisondialog) {
        dialog = portcomparisondialog;
    }

    public void valueChanged(ListSelectionEvent listselectionevent) {
        if (listselectionevent.getValueIsAdjusting())
            return;
        PortComparisonDialog.updateActionsOf(dialog);
    }
}
