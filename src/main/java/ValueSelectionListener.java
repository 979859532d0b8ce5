import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ValueSelectionListener implements ListSelectionListener {

    final ModelTablesPanel panel;

    ValueSelectionListener(ModelTablesPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting())
            return;
        ModelTablesPanel.refreshActionStates(panel);
    }
}
