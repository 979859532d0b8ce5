import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WireRouteListener implements ActionListener {

    final WireModel wire;

    WireRouteListener(WireModel wiremodel) {
        wire = wiremodel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        wire.setColorID(Integer.parseInt(actionevent.getActionCommand()));
        wire.getWobModel1().getProject().getSelectionManager().setSelected(wire, false);
    }
}
