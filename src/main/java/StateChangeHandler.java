import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class StateChangeHandler implements ChangeListener {

    final PortComparisonDialog dialog;

    StateChangeHandler(PortComparisonDialog portcomparisondialog) {
        dialog = portcomparisondialog;
    }

    public void stateChanged(ChangeEvent changeevent) {
        PortComparisonDialog.updateActionsOf(dialog);
    }
}
