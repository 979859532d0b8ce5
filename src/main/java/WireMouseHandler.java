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

    WireMouseHandler(WobView view) {
        this.view = view;
        popupArea = new Rectangle(0, 0, 9, 9);
        closeArea = new Rectangle(23, 0, 9, 9);
        dragging = false;
    }

    public void mousePressed(MouseEvent e) {
        if (!view.isSelected()) {
            ((JLayeredPane) view.getParent()).moveToFront(view);
            ((JLayeredPane) view.getParent()).moveToFront(WobView.getNameLabelOf(view));
        }
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        pressPoint = new Point(e.getX(), e.getY());
        if ((e.getModifiers() & mask) == mask)
            view.getWob().setSelected(!view.getWob().isSelected());
        else {
            if (!view.getWob().isSelected())
                view.getWob().getSelectionManager().clearSelection();
            view.getWob().setSelected(true);
            if (e.isPopupTrigger())
                view.getWob().showPopup(e.getX(), e.getY(), view);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (dragging) {
            view.getWorkspace().updateBounds();
            view.getWorkspace().revalidate();
            view.scrollIntoView();
        } else if (popupArea.contains(e.getPoint()) || e.isPopupTrigger())
            view.getWob().showPopup(e.getX(), e.getY(), view);
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        if (!dragging && (e.getModifiers() & mask) != mask) {
            view.getWob().getSelectionManager().clearSelection();
            view.getWob().setSelected(true);
        }
        if (closeArea.contains(e.getPoint()))
            view.getWob().delete(true);
        dragging = false;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() >= 2)
            if (view.getWob().getType() == WobModel.FOLDER || view.getWob().getType() == WobModel.SCENE)
                view.getWob().explore();
            else
                view.getWob().showProperties(null);
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        if (!dragging && !popupArea.contains(pressPoint) && !closeArea.contains(pressPoint) && SwingUtilities.isLeftMouseButton(e))
            dragging = true;
        if (dragging) {
            Point point = view.getLocation();
            int x = (e.getX() + point.x) - pressPoint.x;
            int y = (e.getY() + point.y) - pressPoint.y;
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
