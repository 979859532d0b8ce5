/*
 * Copies the label's active checkbox state into the operator area model's active-at-startup flag;
 * the model is looked up through the label on each event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActiveAtStartupListener implements ActionListener {
  final OperatorAreaLabel label;

  ActiveAtStartupListener(OperatorAreaLabel label) {
    this.label = label;
  }

  public void actionPerformed(ActionEvent e) {
    label.getOperatorArea().getModel().setActiveAtStartup(OperatorAreaLabel.getActiveCheckBox(label).isSelected());

  }
}
