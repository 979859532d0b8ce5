import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PanelCommandListener implements ActionListener {

    final WobBreakpointPanel panel;

    public PanelCommandListener(WobBreakpointPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(decode(""))) {
            WobBreakpointPanel.setReady(panel, true);
            WobBreakpointPanel.getRunButton(panel).setEnabled(false);
        } else if (e.getActionCommand().equals(decode(""))) {
            WobBreakpointPanel.setArmed(panel, true);
            WobBreakpointPanel.setStepping(panel, false);
            WobBreakpointPanel.setReady(panel, true);
        } else if (e.getActionCommand().equals(decode(""))) {
            WobBreakpointPanel.getResumeButton(panel).setEnabled(false);
            WobBreakpointPanel.setArmed(panel, false);
            WobBreakpointPanel.setStepping(panel, false);
        }
    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 100;
                    break;

                case 1:
                    chars[i] ^= 32;
                    break;

                case 2:
                    chars[i] ^= 93;
                    break;

                case 3:
                    chars[i] ^= 70;
                    break;

                default:
                    chars[i] ^= 28;
                    break;
            }
        }
        return String.valueOf(chars);
    }
}
