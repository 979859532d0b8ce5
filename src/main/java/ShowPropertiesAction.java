/*
 * Opens the properties of the label's operator area, passing null to showProperties, then repaints
 * the main frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowPropertiesAction implements ActionListener {
  final OperatorAreaLabel label;

  ShowPropertiesAction(OperatorAreaLabel label) {
    this.label = label;
  }

  public void actionPerformed(ActionEvent e) {
    label.getOperatorArea().getWobModel().showProperties(null);
    MainWindow.mainFrame.repaint();
  }
}
