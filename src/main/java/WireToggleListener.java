import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WireToggleListener implements ActionListener {

    final WireModel wire;

    WireToggleListener(WireModel wire) {
        this.wire = wire;
    }

    public void actionPerformed(ActionEvent e) {
        if (wire.getColorID() == 10)
            wire.setColorID(0);
        else
            wire.setColorID(10);
        wire.fireStateChanged(decode(""));
    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 41;
                    break;

                case 1:
                    chars[i] ^= 97;
                    break;

                case 2:
                    chars[i] ^= 52;
                    break;

                case 3:
                    chars[i] ^= 68;
                    break;

                default:
                    chars[i] ^= 20;
                    break;
            }
        }
        return String.valueOf(chars);
    }
}
