/*
 * Handles the entry dialog's buttons by action command. One command sets the dialog's confirmed
 * flag and hides it, another clears the flag and hides it, and a third opens MainWindow.orderURL
 * in a browser. MainMenuListener reads that flag after showing the dialog to decide whether to
 * save the entered code.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesButtonListener implements ActionListener {

  PreferencesButtonListener(EntryDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand ().equals (decodeString(""))) {
      EntryDialog.setConfirmed(owner, true);
      owner.hide ();
    } else if (e.getActionCommand ().equals (decodeString(""))) {
      EntryDialog.setConfirmed(owner, false);
      owner.hide ();
    } else if (e.getActionCommand ().equals (decodeString(""))) {
      // A browser failure is only printed; the dialog stays open and its flag is unchanged.
      try {
        Preferences.openInBrowser (MainWindow.orderURL);
      } catch (Exception e2) {
        e2.printStackTrace ();
      }
    }
  }

  final EntryDialog owner;

  /**
   * Each character is XORed with one of five keys chosen by its index mod 5; the keys are specific
   * to this class.
   */
  private static String decodeString(String encoded) {
    final char[] encodedChars = encoded.toCharArray();
    final int length = encodedChars.length;

    for (int i = 0; i < length; ++i) {
      int key;

      switch (i % 5) {
        case 0:
          key = 0x21;
          break;
        case 1:
          key = 0x25;
          break;
        case 2:
          key = 0x39;
          break;
        case 3:
          key = 0x60;
          break;
        default:
          key = 0x55;
          break;
      }

      encodedChars[i] = (char) (encodedChars[i] ^ key);
    }

    return new String(encodedChars);
  }

}
