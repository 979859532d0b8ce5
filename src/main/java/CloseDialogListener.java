import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CloseDialogListener implements ActionListener {

    private final JDialog dialog;

    CloseDialogListener(JDialog jdialog) {
        dialog = jdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        dialog.dispose();
    }
}
