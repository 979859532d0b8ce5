import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WireRouteListener implements ActionListener {

    final WireModel wire;

    WireRouteListener(WireModel wire) {
        this.wire = wire;
    }

    public void actionPerformed(ActionEvent e) {
        wire.setColorID(Integer.parseInt(e.getActionCommand()));
        wire.getSourceWob().getProject().getSelectionManager().setSelected(wire, false);
    }
}
