import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

class WireMouseHandler implements MouseMotionListener, MouseListener {

    Rectangle popupArea;

    Rectangle closeArea;

    private Point pressPoint;

    private boolean dragging;

    final WobView view;

    WireMouseHandler(WobView wobview) {
        view = wobview;
        popupArea = new Rectangle(0, 0, 9, 9);
        closeArea = new Rectangle(23, 0, 9, 9);
        dragging = false;
    }

    public void mousePressed(MouseEvent mouseevent) {
        if (!view.isSelected2()) {
            ((JLayeredPane) view.getParent()).moveToFront(view);
            ((JLayeredPane) view.getParent()).moveToFront(WobView.getNameLabelOf(view));
        }
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        pressPoint = new Point(mouseevent.getX(), mouseevent.getY());
        if ((mouseevent.getModifiers() & mask) == mask)
            view.getWob().setSelected(!view.getWob().isSelected());
        else {
            if (!view.getWob().isSelected())
                view.getWob().getSelectionManager().clearSelection();
            view.getWob().setSelected(true);
            if (mouseevent.isPopupTrigger())
                view.getWob().showPopup(mouseevent.getX(), mouseevent.getY(), view);
        }
    }

    public void mouseReleased(MouseEvent mouseevent) {
        if (dragging) {
            view.getWorkspace().updateBounds();
            view.getWorkspace().revalidate();
            view.scrollIntoView();
        } else if (popupArea.contains(mouseevent.getPoint()) || mouseevent.isPopupTrigger())
            view.getWob().showPopup(mouseevent.getX(), mouseevent.getY(), view);
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        if (!dragging && (mouseevent.getModifiers() & mask) != mask) {
            view.getWob().getSelectionManager().clearSelection();
            view.getWob().setSelected(true);
        }
        if (closeArea.contains(mouseevent.getPoint()))
            view.getWob().delete(true);
        dragging = false;
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    public void mouseClicked(MouseEvent mouseevent) {
        if (mouseevent.getClickCount() >= 2)
            if (view.getWob().getType() == WobModel.FOLDER || view.getWob().getType() == WobModel.SCENE)
                view.getWob().explore();
            else
                view.getWob().showProperties(null);
    }

    public void mouseMoved(MouseEvent mouseevent) {
    }

    public void mouseDragged(MouseEvent mouseevent) {
        if (!dragging && !popupArea.contains(pressPoint) && !closeArea.contains(pressPoint) && SwingUtilities.isLeftMouseButton(mouseevent))
            dragging = true;
        if (dragging) {
            Point point = view.getLocation();
            int x = (mouseevent.getX() + point.x) - pressPoint.x;
            int y = (mouseevent.getY() + point.y) - pressPoint.y;
            x -= WobView.getWorkspaceOf(view).getScrollOffset().x;
            y -= WobView.getWorkspaceOf(view).getScrollOffset().y;
            Point gridPos = view.getWob().getGridPos(new Point(x, y));
            if (!gridPos.equals(view.getWob().getPosition())) {
                int dx = gridPos.x - view.getWob().getPosition().x;
                int dy = gridPos.y - view.getWob().getPosition().y;
                view.getWob().getSelectionManager().translateSelection(dx, dy);
            }
        }
    }
}
