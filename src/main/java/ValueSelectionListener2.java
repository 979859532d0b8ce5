import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ValueSelectionListener2 implements ListSelectionListener {

    final ModelTablesPanel panel;

    ValueSelectionListener2(ModelTablesPanel modeltablespanel) {
        panel = modeltablespanel;
    }

    public void valueChanged(ListSelectionEvent listselectionevent) {
        if (listselectionevent.getValueIsAdjusting())
            return;
        ModelTablesPanel.refreshActionStates(panel);
    }
}
