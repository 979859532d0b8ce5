import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DialogDisposeListener implements ActionListener {

    final WobHandler handler;

    private final JDialog dialog;

    DialogDisposeListener(WobHandler handler, JDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
