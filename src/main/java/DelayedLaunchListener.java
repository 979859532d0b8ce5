/*
 * Hides the license window, pauses briefly, then starts an InitThread that is handed this listener
 * and reaches the window through the static getDialog accessor.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelayedLaunchListener implements ActionListener {
  final LicenseWindow dialog;

  DelayedLaunchListener(final LicenseWindow dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);

    // wait a bit before starting the thread
    try {
      Thread.sleep(100);
    } catch (Exception ie) {
      // An interrupted or failed sleep is only printed, and the thread still starts.
      ie.printStackTrace();
    }

    new InitThread(this).start();
  }

  static LicenseWindow getDialog(DelayedLaunchListener listener) {
    return listener.dialog;
  }
}
