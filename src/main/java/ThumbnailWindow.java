/**
 * A 120-pixel square window that shows a magnified patch of an OperatorCanvas around a point,
 * framed by a black border.
 */
public class ThumbnailWindow extends java.awt.Window {
	private java.awt.Image preview;
	public static final int SIZE = 120;
	private java.awt.Point lastPoint = new java.awt.Point(0, 0);

	public ThumbnailWindow() {
		super(MainWindow.mainFrame);
		setSize(SIZE, SIZE);
	}

	public void update(java.awt.Graphics g) {
		paint(g);
	}

	public void paint(java.awt.Graphics g) {
		if (preview != null)
			g.drawImage(preview, 0, 0, SIZE, SIZE, null);
		g.setColor(java.awt.Color.black);
		g.drawRect(0, 0, SIZE - 1, SIZE - 1);
		super.paint(g);
	}

	public void updatePreview(OperatorCanvas canvas, java.awt.Point loc) {
		if (isVisible()) {
			if (loc == null) {
				loc = lastPoint;
			}
			// Renders a SIZE/6 = 20-pixel square centred on loc and shifted by the canvas's centre
			// offset, which paint scales six times to fill 120 pixels; a null loc reuses the last
			// point.
			preview = canvas.renderImage((OperatorAreaModel) null, new java.awt.Rectangle(loc.x - SIZE / 12 - canvas.getCenterOffset().x, loc.y - SIZE / 12 - canvas.getCenterOffset().y, SIZE / 6, SIZE / 6));
			repaint();
			lastPoint = loc;
		}
	}
}
