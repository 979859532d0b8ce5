/*
 * Mouse handler for the diagram canvas that drives rubber-band selection. A press records the drag
 * start in the canvas, each drag rebuilds the selection rectangle from that start and the current
 * point, and a release clears both, so press must come before drag.
 */
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class SelectionMouseListener2 implements java.io.Serializable, java.awt.event.MouseListener,
    java.awt.event.MouseMotionListener {

  final DiagramPane canvas;

  SelectionMouseListener2(DiagramPane canvas) {
    this.canvas = canvas;
  }

  /**
   * Takes keyboard focus and stores the press point as the anchor for any following drag.
   */
  public void mousePressed(MouseEvent me) {
    canvas.requestFocus();
    DiagramPane.setDragStart(canvas, new Point(me.getX(), me.getY()));
    // A press anywhere on the canvas also ends a pending port connection.
    if (Port.isConnectionMode()) {
      Port.cancelConnectionMode();
    }
  }

  public void mouseClicked(final MouseEvent e) {
  }

  public void mouseReleased(MouseEvent me) {
    // A release with no rectangle drawn and neither Ctrl nor Shift held clears the selection;
    // clicks with a modifier keep it.
    if (DiagramPane.getSelectionRect(canvas) == null && !me.isControlDown() && !me.isShiftDown()) {
      canvas.getModel().getSelectionManager().clearSelection();
    }
    // Both are reset on every release so the next drag starts a new rectangle and is treated as
    // the first.
    DiagramPane.setDragStart(canvas, null);
    DiagramPane.setSelectionRect(canvas, null);
    canvas.repaint();
    // When the release is the popup trigger, a one-item menu is shown whose action holds this
    // release event.
    if (me.isPopupTrigger()) {
      JPopupMenu popupMenu = new JPopupMenu();
      JMenuItem pasteItem = new JMenuItem(decode(""));
      PopupMenuAction action = new PopupMenuAction(this, me);
      pasteItem.addActionListener(action);
      popupMenu.add(pasteItem);
      popupMenu.show(canvas, me.getX(), me.getY());
    }

  }

  public void mouseEntered(MouseEvent me) {
  }

  public void mouseExited(MouseEvent me) {
  }

  public void mouseDragged(MouseEvent me) {
    // Normalizes the rectangle for any drag direction: start (50,80) and mouse (20,100) give x 20,
    // rightCorner (the top y) 80, width 30, height 20.
    int leftCorner = Math.min(DiagramPane.getDragStart(canvas).x, me.getX());
    int rightCorner = Math.min(DiagramPane.getDragStart(canvas).y, me.getY());
    int width = Math.abs(DiagramPane.getDragStart(canvas).x - me.getX());
    int height = Math.abs(DiagramPane.getDragStart(canvas).y - me.getY());
    // Only the first drag event after a press clears the selection (without modifiers) and updates
    // the selection state; later events only resize the rectangle.
    if (DiagramPane.getSelectionRect(canvas) == null) {
      if (!me.isControlDown() && !me.isShiftDown()) {
        canvas.getModel().getSelectionManager().clearSelection();
      }
      DiagramPane.updateSelectionState(canvas);
    }
    DiagramPane.setSelectionRect(canvas, new Rectangle(leftCorner, rightCorner, width, height));
    // Passes the event to the canvas after the new rectangle is stored, so it sees the current
    // bounds.
    DiagramPane.forwardMouseSelection(canvas, me);
    canvas.repaint();

  }

  public void mouseMoved(MouseEvent me) {
  }

  static DiagramPane getCanvas(SelectionMouseListener2 listener) {
    return listener.canvas;
  }

  private static String decode(String s) {
    char[] c = s.toCharArray();
    for (int i = 0, l = c.length; i < l; ++i)
      c[i] ^= "\u0017Ux(0".charAt(i % 5);
    return new String(c);
  }

}
