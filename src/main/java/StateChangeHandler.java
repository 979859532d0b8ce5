import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class StateChangeHandler implements ChangeListener {

    final PortComparisonDialog dialog;

    StateChangeHandler(PortComparisonDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent e) {
        PortComparisonDialog.updateActionsOf(dialog);
    }
}
