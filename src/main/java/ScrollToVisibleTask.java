/*
 * Deferred task, queued with invokeLater at the end of a mouse release, that scrolls so the whole
 * view is visible.
 */
import java.awt.Rectangle;

final class ScrollToVisibleTask implements Runnable {
  final OperatorAreaMouseListener owner;

  ScrollToVisibleTask(OperatorAreaMouseListener listener) {
    this.owner = listener;
  }

  public void run() {
    // The rectangle is in the view's own coordinates, from its origin to its current size.
    OperatorAreaMouseListener.getView(owner).scrollRectToVisible(
        new Rectangle(0, 0, OperatorAreaMouseListener.getView(owner).getSize().width, OperatorAreaMouseListener.getView(owner).getSize().height));
  }
}
