/*
 * Hides the license window and starts a RegCheckThread, handing it this listener so that thread
 * can reach the window through the static getDialog accessor.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {
  final LicenseWindow dialog;

  DialogCloseListener(final LicenseWindow dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);

    new RegCheckThread(this).start();
  }

  static LicenseWindow getDialog(DialogCloseListener listener) {
    return listener.dialog;
  }
}
