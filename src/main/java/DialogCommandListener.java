import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCommandListener implements ActionListener {

    final WobSettingsDialog dialog;

    DialogCommandListener(WobSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(decode(""))) {
            if (dialog.isInputValid()) {
                WobSettingsDialog.setCancelled(dialog, false);
                dialog.dispose();
            }
        } else if (e.getActionCommand().equals(decode(""))) {
            dialog.updateEnabledState();
        } else if (e.getActionCommand().equals(decode(""))) {
            WobSettingsDialog.setCancelled(dialog, true);
            dialog.dispose();
        } else if (e.getActionCommand().equals(decode(""))) {
            MainWindow.showModalMainHelp(dialog, decode(""));
        }
    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 53;
                    break;

                case 1:
                    chars[i] ^= 15;
                    break;

                case 2:
                    chars[i] ^= 44;
                    break;

                case 3:
                    chars[i] ^= 75;
                    break;

                default:
                    chars[i] ^= 63;
                    break;
            }
        }
        return String.valueOf(chars);
    }
}
