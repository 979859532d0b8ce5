import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActiveAtStartupListener implements ActionListener {
  final OperatorAreaLabel panel;

  ActiveAtStartupListener(OperatorAreaLabel oal) {
    this.panel = oal;
  }

  public void actionPerformed(ActionEvent e) {
    panel.getOperatorArea().getModel().setActiveAtStartup(OperatorAreaLabel.getActiveCheckBox(panel).isSelected());

  }
}
