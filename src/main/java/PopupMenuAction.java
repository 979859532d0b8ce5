import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PopupMenuAction implements ActionListener {
  final SelectionMouseListener2 listener;
  private final java.awt.event.MouseEvent event;

  PopupMenuAction(SelectionMouseListener2 lce, java.awt.event.MouseEvent e) {
    this.listener = lce;
    this.event = e;
  }

  public void actionPerformed(ActionEvent ae) {
    new ClickThread(this, event).start();
  }

  static SelectionMouseListener2 getOwner(PopupMenuAction pma) {
    return pma.listener;
  }
}
