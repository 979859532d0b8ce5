/**
 * Drives rubber-band selection on an OperatorCanvas. A press records the drag start, each drag
 * rebuilds and applies the selection rectangle, and a release clears both. Enter, exit, move and
 * drag events also feed the canvas's tooltip handling.
 */
class SelectionMouseListener implements java.io.Serializable, java.awt.event.MouseListener, java.awt.event.MouseMotionListener {
	final OperatorCanvas canvas;

	SelectionMouseListener(OperatorCanvas canvas) {
		super();
		this.canvas = canvas;
	}

	public void mousePressed(java.awt.event.MouseEvent e) {
		OperatorCanvas.setDragStart(canvas, new java.awt.Point(e.getX(), e.getY()));
	}

	public void mouseClicked(java.awt.event.MouseEvent e) {
	}

	public void mouseReleased(java.awt.event.MouseEvent e) {
		// No rectangle means no drag happened, so a plain click without Control or Shift clears
		// the selection.
		if (OperatorCanvas.getSelectionRect(canvas) == null) {
			if (!e.isControlDown() && !e.isShiftDown()) {
				OperatorCanvas.getModelFor(canvas).getProject().getSelectionManager().clearSelection();
			}
		}

		OperatorCanvas.setDragStart(canvas, (java.awt.Point) null);
		OperatorCanvas.setSelectionRect(canvas, (java.awt.Rectangle) null);
		canvas.repaint();

	}

	public void mouseEntered(java.awt.event.MouseEvent e) {
		canvas.handleTooltipMouse(e);
	}

	public void mouseExited(java.awt.event.MouseEvent e) {
		canvas.handleTooltipMouse(e);
	}

	public void mouseDragged(java.awt.event.MouseEvent e) {
		// Needs mousePressed to have set the drag start. The rectangle is normalised for any drag
		// direction: start (50,40) and pointer (20,70) give x 20, y 40, width 30, height 30.
		int minx = Math.min(OperatorCanvas.getDragStart(canvas).x, e.getX());
		int miny = Math.min(OperatorCanvas.getDragStart(canvas).y, e.getY());
		int wid = Math.abs(OperatorCanvas.getDragStart(canvas).x - e.getX());
		int hei = Math.abs(OperatorCanvas.getDragStart(canvas).y - e.getY());

		// A null rectangle marks the first drag event of a gesture, the only point where the
		// selection is cleared (unless Control or Shift is held) and its state saved.
		if (OperatorCanvas.getSelectionRect(canvas) == null) {
			if (!e.isControlDown() && !e.isShiftDown()) {
				OperatorCanvas.getModelFor(canvas).getSelectionManager().clearSelection();
			}

			OperatorCanvas.saveSelectionStateFor(canvas);
		}

		OperatorCanvas.setSelectionRect(canvas, new java.awt.Rectangle(minx, miny, wid, hei));

		OperatorCanvas.applyDragSelectionFor(canvas, e);
		canvas.handleTooltipMouse(e);
		canvas.repaint();

	}

	public void mouseMoved(java.awt.event.MouseEvent e) {
		canvas.handleTooltipMouse(e);
	}

}
