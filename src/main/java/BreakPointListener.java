import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class BreakPointListener implements ActionListener {

    final WireModel wire;

    private final JMenuItem item;

    BreakPointListener(WireModel wiremodel, JMenuItem jmenuitem) {
        wire = wiremodel;
        item = jmenuitem;
    }

    public void actionPerformed(ActionEvent actionevent) {
        wire.breakPoint = item.isSelected();
    }
}
