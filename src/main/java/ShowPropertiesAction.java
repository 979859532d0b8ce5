import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowPropertiesAction implements ActionListener {
  final OperatorAreaLabel panel;

  ShowPropertiesAction(OperatorAreaLabel oal) {
    this.panel = oal;
  }

  public void actionPerformed(ActionEvent e) {
    panel.getOperatorArea().getWobModel().showProperties(null);
    MainWindow.mainFrame.repaint();
  }
}
