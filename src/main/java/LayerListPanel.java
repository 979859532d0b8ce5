import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class LayerListPanel extends JComponent  {

	private OperatorAreaLabel dragSource;
	private Point dragStart;
	private Point dragCurrent;
	private Rectangle dragBounds;
	private LayerManagerPanel parentPanel;
	private Vector areas;
	private OperatorEditorPanel canvasController;


	/**
	 * Sets the dragSource attribute of the LayerListPanel object
	 *
	 * @param  source  The new dragSource value
	 */
	public void setDragSource(OperatorAreaLabel source) {
		dragSource = source;
	}


	/**
	 * Gets the row nearest to the given point
	 *
	 * @param  testPoint  the point to examine
	 * @return            The rowAt value
	 */
	private OperatorAreaLabel findRowAt(Point testPoint) {
		Component rows[] = getComponents();
		OperatorAreaLabel nearestRow = (OperatorAreaLabel) rows[0];

		for (int i = 0; i < rows.length; i++) {
			OperatorAreaLabel row = (OperatorAreaLabel) rows[i];
			int nearestDistance = Math.abs(testPoint.y - nearestRow.getLocation().y);
			int distance = Math.abs(testPoint.y - row.getLocation().y);
			if (distance < nearestDistance) {
				nearestRow = row;
			}
		}
		return nearestRow;
	}


	public void beginDrag(Point dragStartPoint) {
		dragStart = dragStartPoint;
		dragBounds = dragSource.getBounds();
	}


	public void endDrag(Point dragEndPoint) {
		OperatorAreaModel sourceModel = dragSource.getOperatorArea().getModel();
		OperatorAreaLabel targetLabel = findRowAt(dragEndPoint);
		OperatorAreaModel targetModel = targetLabel.getOperatorArea().getModel();
		if (sourceModel != targetModel) {
			areas.removeElement(sourceModel);
			int insertIndex = isInUpperHalf(dragEndPoint) ? areas.indexOf(targetModel) + 1 : areas.indexOf(targetModel);
			areas.insertElementAt(sourceModel, insertIndex);
		}
		dragSource = null;
		dragCurrent = null;
		refreshLayers();
	}


	public void updateDrag(Point dragPoint) {
		if (dragSource != null) {
			dragCurrent = dragPoint;
			repaint();
		}
	}


	/**
	 * Returns true if Point is in the upper half of the row
	 *
	 * @param  p  Point to examine
	 */
	private boolean isInUpperHalf(Point p) {
		Rectangle r = findRowAt(p).getBounds();
		if (p.y < r.y + r.height / 2) {
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * Returns the layer on the top
	 *
	 * @return    The lastArea value
	 */
	public OperatorAreaView getLastArea() {
		return (OperatorAreaView) canvasController.getCanvas().getViewsInLayerOrder().lastElement();
	}


	/**
	 * Returns the lowest layer
	 *
	 * @return    The firstArea value
	 */
	public OperatorAreaView getFirstArea() {
		return (OperatorAreaView) canvasController.getCanvas().getViewsInLayerOrder().firstElement();
	}


	/**
	 *  Rebuilds the list of layer labels, topmost layer first
	 */
	public void refreshLayers() {
		removeAll();
		Vector operatorAreas = canvasController.getCanvas().getViewsInLayerOrder();
		for (int i = operatorAreas.size() - 1; i >= 0; i--) {
			add(((OperatorAreaView) operatorAreas.elementAt(i)).getLayerLabel());
		}
		canvasController.getCanvas().updateLayers();
		revalidate();
		repaint();
	}


	public void paint(Graphics g) {
		super.paint(g);
		if (dragSource != null && dragCurrent != null) {
			g.setColor(Color.black);
			int currentY = dragCurrent.y - (dragStart.y - dragBounds.y);
			g.drawRect(0, currentY, dragBounds.width, dragBounds.height);

			Point p = new Point(0, currentY + dragBounds.height / 2);
			Component drop = findRowAt(p);
			int dropY = drop.getLocation().y;
			if (!isInUpperHalf(p)) {
				dropY += drop.getSize().height;
			}
			g.setColor(Color.red);
			g.drawLine(0, dropY, drop.getSize().width, dropY);
		}
	}


	/**
	 *  Constructor for the LayerListPanel object
	 *
	 * @param  parentPanel                panel
	 */
	public LayerListPanel(LayerManagerPanel parentPanel, Vector areas, OperatorEditorPanel cp) {
		this.parentPanel = parentPanel;
		this.areas = areas;
		this.canvasController = cp;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		refreshLayers();

	}
}
