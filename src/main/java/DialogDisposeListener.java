import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DialogDisposeListener implements ActionListener {

    final WobHandler handler;

    private final JDialog dialog;

    DialogDisposeListener(WobHandler wobhandler, JDialog jdialog) {
        handler = wobhandler;
        dialog = jdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        dialog.dispose();
    }
}
