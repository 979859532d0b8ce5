import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StampAtStartupListener implements ActionListener {
  final OperatorAreaLabel panel;

  StampAtStartupListener(OperatorAreaLabel oal) {
    this.panel = oal;
  }

  public void actionPerformed(ActionEvent e) {
    panel.getOperatorArea().getModel().setStampAtStartup(OperatorAreaLabel.getStampCheckBox(panel).isSelected());
  }
}
