/*
 * Action for the popup item built on a mouse release. It keeps that release event so that choosing
 * the item starts a new ClickThread with this action and the event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PopupMenuAction implements ActionListener {
  final SelectionMouseListener2 listener;
  private final java.awt.event.MouseEvent event;

  PopupMenuAction(SelectionMouseListener2 listener, java.awt.event.MouseEvent event) {
    this.listener = listener;
    this.event = event;
  }

  public void actionPerformed(ActionEvent ae) {
    new ClickThread(this, event).start();
  }

  /**
   * Gives code that holds only the action a way to reach the owning selection listener.
   */
  static SelectionMouseListener2 getOwner(PopupMenuAction action) {
    return action.listener;
  }
}
