import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

class OperatorAreaMouseListener implements MouseMotionListener, MouseListener {
  final OperatorAreaView view;

  OperatorAreaMouseListener(OperatorAreaView view) {
    this.view = view;
  }

  public void mousePressed(MouseEvent me) {
    OperatorAreaView.setAnchorPoint(view, new Point(me.getX(), me.getY()));
    OperatorAreaView.setLastBounds(view, new Rectangle(view.getBounds()));
    view.getCanvasPanel().setSizeLocked(true);
    if (me.isControlDown()) {
      view.getWobModel().setSelected(!view.getWobModel().isSelected());
    } else {
      if (view.getWobModel().isSelected() == false)
        view.getWobModel().getSelectionManager().clearSelection();
      view.getWobModel().setSelected(true);
    }
    if (me.isPopupTrigger()) {
      view.getWobModel().showPopup(me.getX(), me.getY(), view);
    }
  }

  public void mouseEntered(MouseEvent me) {
    view.getCanvasPanel().handleTooltipMouse(me);
  }

  public void mouseExited(MouseEvent me) {
    MainWindow.showStatus("");
    view.getCanvasPanel().handleTooltipMouse(me);
  }

  public void mouseReleased(MouseEvent me) {
    view.getCanvasPanel().setSizeLocked(false);
    Dimension currentSize = view.getCanvasPanel().getSize();
    Dimension preferredSize = view.getCanvasPanel().getPreferredSize();
    JViewport parent = (JViewport) view.getParent().getParent();
    java.awt.Point viewPosition = parent.getViewPosition();
    viewPosition.translate((preferredSize.width - currentSize.width) / 2, (preferredSize.height - currentSize.height) / 2);
    parent.setViewPosition(viewPosition);
    view.invalidate();
    JScrollPane scrollPane = (JScrollPane) ((JViewport) view.getParent().getParent()).getParent();
    scrollPane.validate();
    SwingUtilities.invokeLater(new ScrollToVisibleTask(this));
    if (OperatorAreaView.getMode(view) == OperatorAreaView.STATE_IDLE) {
      if (me.isControlDown() == false) {
        view.getWobModel().getSelectionManager().clearSelection();
        view.getWobModel().setSelected(true);
      }
    }
    OperatorAreaView.setMode(view, OperatorAreaView.STATE_IDLE);
    if (me.isPopupTrigger()) {
      view.getWobModel().showPopup(me.getX(), me.getY(), view);
    }
  }

  public void mouseClicked(MouseEvent me) {
    if (me.getClickCount() >= 2) {
      view.getWobModel().showProperties(decode(""));
    }
  }

  public void mouseMoved(MouseEvent me) {
    view.calcRects();
    Cursor cursor;
    if (me.isShiftDown()) {
      cursor = new Cursor(Cursor.MOVE_CURSOR);
    } else {
      boolean vertical = view.getModel().isVerticallyResizable();
      boolean horizontal = view.getModel().isHorizontallyResizable();
      if (vertical && OperatorAreaView.getTopEdge(view).contains(me.getPoint())) {
        cursor = new Cursor(Cursor.N_RESIZE_CURSOR);
      } else if (vertical && horizontal && OperatorAreaView.getTopRightCorner(view).contains(me.getPoint())) {
        cursor = new Cursor(Cursor.NE_RESIZE_CURSOR);
      } else if (horizontal && OperatorAreaView.getRightEdge(view).contains(me.getPoint())) {
        cursor = new Cursor(Cursor.E_RESIZE_CURSOR);
      } else if (vertical && horizontal && OperatorAreaView.getBottomRightCorner(view).contains(me.getPoint())) {
        cursor = new Cursor(Cursor.SE_RESIZE_CURSOR);
      } else if (vertical && OperatorAreaView.getBottomEdge(view).contains(me.getPoint())) {
        cursor = new Cursor(Cursor.S_RESIZE_CURSOR);
      } else if (vertical && horizontal && OperatorAreaView.getBottomLeftCorner(view).contains(me.getPoint())) {
        cursor = new Cursor(Cursor.SW_RESIZE_CURSOR);
      } else if (horizontal && OperatorAreaView.getLeftEdge(view).contains(me.getPoint())) {
        cursor = new Cursor(Cursor.W_RESIZE_CURSOR);
      } else if (vertical && horizontal && OperatorAreaView.getTopLeftCorner(view).contains(me.getPoint())) {
        cursor = new Cursor(Cursor.NW_RESIZE_CURSOR);
      } else
        cursor = new Cursor(Cursor.MOVE_CURSOR);
    }
    view.setCursor(cursor);
    view.getCanvasPanel().handleTooltipMouse(me);
  }

  public void mouseDragged(MouseEvent me) {
    if (OperatorAreaView.getMode(view) == OperatorAreaView.STATE_IDLE) {
      boolean vertical = view.getModel().isVerticallyResizable();
      boolean horizontal = view.getModel().isHorizontallyResizable();
      if (me.isShiftDown()) {
        OperatorAreaView.setMode(view, OperatorAreaView.STATE_MAX);
      } else if (vertical && OperatorAreaView.getTopEdge(view).contains(OperatorAreaView.getAnchorPoint(view))) {
        OperatorAreaView.setMode(view, OperatorAreaView.DIR_UP);
      } else if (vertical && horizontal && OperatorAreaView.getTopRightCorner(view).contains(OperatorAreaView.getAnchorPoint(view))) {
        OperatorAreaView.setMode(view, OperatorAreaView.DIR_LEFT);
      } else if (horizontal && OperatorAreaView.getRightEdge(view).contains(OperatorAreaView.getAnchorPoint(view))) {
        OperatorAreaView.setMode(view, OperatorAreaView.DIR_DOWN);
      } else if (vertical && horizontal && OperatorAreaView.getBottomRightCorner(view).contains(OperatorAreaView.getAnchorPoint(view))) {
        OperatorAreaView.setMode(view, OperatorAreaView.DIR_RIGHT);
      } else if (vertical && OperatorAreaView.getBottomEdge(view).contains(OperatorAreaView.getAnchorPoint(view))) {
        OperatorAreaView.setMode(view, OperatorAreaView.KEY_FIVE);
      } else if (vertical && horizontal && OperatorAreaView.getBottomLeftCorner(view).contains(OperatorAreaView.getAnchorPoint(view))) {
        OperatorAreaView.setMode(view, OperatorAreaView.KEY_SIX);
      } else if (horizontal && OperatorAreaView.getLeftEdge(view).contains(OperatorAreaView.getAnchorPoint(view))) {
        OperatorAreaView.setMode(view, OperatorAreaView.KEY_SEVEN);
      } else if (vertical && horizontal && OperatorAreaView.getTopLeftCorner(view).contains(OperatorAreaView.getAnchorPoint(view))) {
        OperatorAreaView.setMode(view, OperatorAreaView.KEY_EIGHT);
      } else
        OperatorAreaView.setMode(view, OperatorAreaView.STATE_MAX);
    }
    if (OperatorAreaView.getMode(view) != OperatorAreaView.STATE_IDLE) {
      Point oldPt = view.getLocation();
      int newX = me.getX() + oldPt.x - OperatorAreaView.getAnchorPoint(view).x;
      int newY = me.getY() + oldPt.y - OperatorAreaView.getAnchorPoint(view).y;
      int x = OperatorAreaView.getLastBounds(view).x;
      int y = OperatorAreaView.getLastBounds(view).y;
      int width = OperatorAreaView.getLastBounds(view).width;
      int height = OperatorAreaView.getLastBounds(view).height;
      int beginX = OperatorAreaView.getLastBounds(view).x;
      int beginY = OperatorAreaView.getLastBounds(view).y;
      int beginW = OperatorAreaView.getLastBounds(view).width;
      int beginH = OperatorAreaView.getLastBounds(view).height;
      if (OperatorAreaView.getMode(view) == OperatorAreaView.DIR_UP) {
        y = Math.min(newY, beginH + beginY - 1);
        height = Math.max(1, beginH + beginY - newY);
      } else if (OperatorAreaView.getMode(view) == OperatorAreaView.DIR_LEFT) {
        y = Math.min(newY, beginH + beginY - 1);
        width = Math.max(1, beginW + (int) (me.getX() - OperatorAreaView.getAnchorPoint(view).getX()));
        height = Math.max(1, beginH + beginY - newY);
      } else if (OperatorAreaView.getMode(view) == OperatorAreaView.DIR_DOWN) {
        width = Math.max(1, beginW + (int) (me.getX() - OperatorAreaView.getAnchorPoint(view).getX()));
      } else if (OperatorAreaView.getMode(view) == OperatorAreaView.DIR_RIGHT) {
        width = Math.max(1, beginW + (int) (me.getX() - OperatorAreaView.getAnchorPoint(view).getX()));
        height = Math.max(1, beginH + (int) (me.getY() - OperatorAreaView.getAnchorPoint(view).getY()));
      } else if (OperatorAreaView.getMode(view) == OperatorAreaView.KEY_FIVE) {
        height = Math.max(1, beginH + (int) (me.getY() - OperatorAreaView.getAnchorPoint(view).getY()));
      } else if (OperatorAreaView.getMode(view) == OperatorAreaView.KEY_SIX) {
        x = Math.min(newX, beginW + beginX - 1);
        width = Math.max(1, beginW + beginX - newX);
        height = Math.max(1, beginH + (int) (me.getY() - OperatorAreaView.getAnchorPoint(view).getY()));
      } else if (OperatorAreaView.getMode(view) == OperatorAreaView.KEY_SEVEN) {
        x = Math.min(newX, beginW + beginX - 1);
        width = Math.max(1, beginW + beginX - newX);
      } else if (OperatorAreaView.getMode(view) == OperatorAreaView.KEY_EIGHT) {
        x = Math.min(newX, beginW + beginX - 1);
        y = Math.min(newY, beginH + beginY - 1);
        width = Math.max(1, beginW + beginX - newX);
        height = Math.max(1, beginH + beginY - newY);
      } else {
        x = newX;
        y = newY;
      }
      if (view.getModel().isSnapToGrid()) {
        int grid = view.getModel().getWobModel().getParent().getDisplayGridSize();
        Point anchorPos = view.getCanvasPanel().getCenterOffset();
        int west = beginX + beginW;
        int south = beginY + beginH;
        if (OperatorAreaView.getMode(view) == OperatorAreaView.DIR_UP || OperatorAreaView.getMode(view) == OperatorAreaView.DIR_LEFT
            || OperatorAreaView.getMode(view) == OperatorAreaView.KEY_EIGHT) {
          y = y / grid * grid + anchorPos.y % grid;
          if (y >= south)
            y -= grid;
          height = south - y;
        }
        if (OperatorAreaView.getMode(view) == OperatorAreaView.DIR_DOWN || OperatorAreaView.getMode(view) == OperatorAreaView.DIR_LEFT
            || OperatorAreaView.getMode(view) == OperatorAreaView.DIR_RIGHT) {
          width = (x + width) / grid * grid + anchorPos.x % grid - x;
          if (width <= 0)
            width += grid;
        }
        if (OperatorAreaView.getMode(view) == OperatorAreaView.KEY_FIVE || OperatorAreaView.getMode(view) == OperatorAreaView.DIR_RIGHT
            || OperatorAreaView.getMode(view) == OperatorAreaView.KEY_SIX) {
          height = (y + height) / grid * grid + anchorPos.y % grid - y;
          if (height <= 0)
            height += grid;
        }
        if (OperatorAreaView.getMode(view) == OperatorAreaView.KEY_SEVEN || OperatorAreaView.getMode(view) == OperatorAreaView.KEY_SIX
            || OperatorAreaView.getMode(view) == OperatorAreaView.KEY_EIGHT) {
          x = x / grid * grid + anchorPos.x % grid;
          if (x >= west)
            x -= grid;
          width = west - x;
        }
        if (OperatorAreaView.getMode(view) == OperatorAreaView.STATE_MAX) {
          x = x / grid * grid + anchorPos.x % grid;
          y = y / grid * grid + anchorPos.y % grid;
        }
      }
      if (OperatorAreaView.getMode(view) == OperatorAreaView.STATE_MAX) {
        int dx = (x - view.getCanvasPanel().getCenterOffset().x) - view.getModel().getOperatorArea().x;
        int dy = (y - view.getCanvasPanel().getCenterOffset().y) - view.getModel().getOperatorArea().y;
        view.getCanvasPanel().translateSelected(dx, dy);
      } else {
        view
        .getModel()
        .setOperatorArea(
            new java.awt.Rectangle(x - view.getCanvasPanel().getCenterOffset().x, y - view.getCanvasPanel().getCenterOffset().y, width, height));
      }
    }
    view.getCanvasPanel().handleTooltipMouse(me);
  }

  static OperatorAreaView getView(OperatorAreaMouseListener listener) {
    return listener.view;
  }

  private static String decode(String s) {
    char[] c = s.toCharArray();
    for (int i = 0, l = c.length; i < l; ++i)
      c[i] ^= "/\u000eAy(".charAt(i % 5);
    return new String(c);
  }
}
