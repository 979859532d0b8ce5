import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonListener2 implements ActionListener {

    final PortComparisonDialog dialog;

    DialogButtonListener2(PortComparisonDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(decode(""))) {
            PortComparisonDialog.getFirstModel(dialog).reorderWires();
            PortComparisonDialog.getSecondModel(dialog).reorderWires();
            dialog.setVisible(false);
        } else if (e.getActionCommand().equals(decode("")))
            dialog.setVisible(false);
    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 95;
                    break;

                case 1:
                    chars[i] ^= 118;
                    break;

                case 2:
                    chars[i] ^= 123;
                    break;

                case 3:
                    chars[i] ^= 44;
                    break;

                default:
                    chars[i] ^= 106;
                    break;
            }
        }
        return String.valueOf(chars);
    }
}
