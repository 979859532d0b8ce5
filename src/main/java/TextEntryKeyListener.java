import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TextEntryKeyListener extends KeyAdapter {

    final SplashWindow window;

    TextEntryKeyListener(SplashWindow window) {
        this.window = window;
    }

    public void keyPressed(KeyEvent e) {
        if (!window.state.equalsIgnoreCase(decode("")))
            window.state += e.getKeyChar();
        window.repaint();
        if (window.state.length() > 4)
            window.state = "";
    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 70;
                    break;

                case 1:
                    chars[i] ^= 45;
                    break;

                case 2:
                    chars[i] ^= 59;
                    break;

                case 3:
                    chars[i] ^= 122;
                    break;

                default:
                    chars[i] ^= 59;
                    break;
            }
        }
        return String.valueOf(chars);
    }
}
