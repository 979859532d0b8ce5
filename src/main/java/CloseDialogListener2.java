import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CloseDialogListener2 implements ActionListener {

    private final JDialog dialog;

    CloseDialogListener2(JDialog jdialog) {
        dialog = jdialog;
    }

    public void actionPerformed(ActionEvent actionevent) {
        dialog.dispose();
    }
}
