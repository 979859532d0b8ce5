import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class BreakPointListener implements ActionListener {

    final WireModel wire;

    private final JMenuItem item;

    BreakPointListener(WireModel wire, JMenuItem item) {
        this.wire = wire;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        wire.breakPoint = item.isSelected();
    }
}
