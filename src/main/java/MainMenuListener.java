/*
 * Dispatches a license window's menu commands by comparing the action command with decoded
 * strings. One command triggers the start panel. Another shows the handler's entry dialog and
 * saves the entered code under the handler's name when the dialog reports it was confirmed. A
 * third ends the process.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainMenuListener implements ActionListener {

  MainMenuListener(LicenseWindow owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // The comparisons run in order and the first match wins; a command that matches none of them
    // does nothing.
    if (e.getActionCommand().equals(decodeString(""))) {
      LicenseWindow.triggerStartPanel(owner);
    } else if (e.getActionCommand().equals(decodeString(""))) {
      // show dialog!
      MainWindow.showCenteredWindow(LicenseWindow.getHandler(owner));

      try {
        Thread.sleep(100);
      } catch (Exception ie) {
        ie.printStackTrace();
      }

      // The confirmed flag and the code are set by the entry dialog's own button listener; the
      // save happens only when the flag is true.
      if (EntryDialog.isConfirmedOf(LicenseWindow.getHandler(owner))) {
        // save key
        LicenseWindow.saveLicenseFor(owner, LicenseWindow.getHandler(owner).getName (),
                    EntryDialog.getCodeOf(LicenseWindow.getHandler(owner)));
      }
    } else if (e.getActionCommand().equals(decodeString(""))) {
      System.exit (0);
    }
  }

  final LicenseWindow owner;

  /**
   * Each character is XORed with one of five keys chosen by its index mod 5, so index 5 reuses the
   * key of index 0. Applying it twice returns the input. The keys differ from those in the other
   * classes, so each class decodes only its own strings.
   */
  private static String decodeString(String encoded) {
    final char[] encodedChars = encoded.toCharArray();
    final int length = encodedChars.length;

    for (int i = 0; i < length; ++i) {
      int key;

      switch (i % 5) {
        case 0:
          key = 0x3d;
          break;
        case 1:
          key = 0x4e;
          break;
        case 2:
          key = 0x20;
          break;
        case 3:
          key = 0x61;
          break;
        default:
          key = 0x46;
          break;
      }

      encodedChars[i] = (char) (encodedChars[i] ^ key);
    }

    return new String(encodedChars);
  }

}
