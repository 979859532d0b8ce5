import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColorChooseListener implements ActionListener {

    final WobSettingsDialog dialog;

    ColorChooseListener(WobSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        Color color = JColorChooser.showDialog(dialog, decode(""), WobSettingsDialog.getColorButton(dialog).getBackground());
        // null means the chooser was cancelled
        if (color != null)
            WobSettingsDialog.getColorButton(dialog).setBackground(color);
    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 95;
                    break;

                case 1:
                    chars[i] ^= 108;
                    break;

                case 2:
                    chars[i] ^= 11;
                    break;

                case 3:
                    chars[i] ^= 104;
                    break;

                default:
                    chars[i] ^= 2;
                    break;
            }
        }
        return String.valueOf(chars);
    }
}
