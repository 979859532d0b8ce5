import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the label's stamp checkbox state into the operator area model's stamp-at-startup flag;
 * the model is looked up through the label on each event.
 */
final class StampAtStartupListener implements ActionListener {
  final OperatorAreaLabel label;

  StampAtStartupListener(OperatorAreaLabel label) {
    this.label = label;
  }

  public void actionPerformed(ActionEvent e) {
    label.getOperatorArea().getModel().setStampAtStartup(OperatorAreaLabel.getStampCheckBox(label).isSelected());
  }
}
