import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

final class NameFieldFocusListener implements FocusListener {

    final WobNameLabel nameLabel;

    private final JTextField field;

    NameFieldFocusListener(WobNameLabel nameLabel, JTextField field) {
        this.nameLabel = nameLabel;
        this.field = field;
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        if (field.getText().trim().equals(""))
            field.setText(decode(""));
        WobNameLabel.getOwnerOf(nameLabel).getWob().setName(field.getText());
        nameLabel.remove(field);
        nameLabel.add(BorderLayout.CENTER, WobNameLabel.getLabelOf(nameLabel));
        nameLabel.revalidate();
        nameLabel.repaint();
    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 106;
                    break;

                case 1:
                    chars[i] ^= 5;
                    break;

                case 2:
                    chars[i] ^= 82;
                    break;

                case 3:
                    chars[i] ^= 38;
                    break;

                default:
                    chars[i] ^= 10;
                    break;
            }
        }
        return String.valueOf(chars);
    }
}
