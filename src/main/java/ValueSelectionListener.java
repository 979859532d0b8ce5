import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ValueSelectionListener implements ListSelectionListener {

    final ModelTablesPanel panel;

    ValueSelectionListener(ModelTablesPanel modeltablespanel) {
        panel = modeltablespanel;
    }

    public void valueChanged(ListSelectionEvent listselectionevent) {
        if (listselectionevent.getValueIsAdjusting())
            return;
        ModelTablesPanel.refreshActionStates(panel);
    }
}
