/*
 * Draws a wire between two diagram objects as three axis-aligned segments with a white arrowhead
 * at the end and a blue terminal stub at the start. It listens to its WireModel and dispatches on
 * the event name to remove itself, recolor, recompute bounds or repaint. updateBounds turns the
 * model's source and target points into local start and end points and sets the component bounds.
 * paint then picks bend points and the arrow side from the wire angle. getSegmentBounds reuses
 * those points for hit-testing, so contains and intersects reflect the most recent layout and
 * paint.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class WireView extends JComponent implements NamedChangeListener
{
	/**
	 * All four points are in this component's local coordinates; start and end are set by
	 * updateBounds, the two bends only by paint.
	 */
	private Point startPoint;   // starting point of the wire
	private Point bendPoint1;   // point in wire where it bends
	private Point bendPoint2;   // point in wire
	private Point endPoint;   // endpoint of wire with arrowhead in it
		
	/**
	 * Side codes tell drawArrowhead and drawTerminal which direction the wire arrives from or
	 * leaves in.
	 */
	private static final int SIDE_LEFT   = 3;
	private static final int SIDE_BOTTOM = 2;
	private static final int SIDE_TOP    = 1;
	private static final int SIDE_RIGHT  = 0;
	
	/**
	 * Defaults only; the constructor calls updateColors, which replaces them from the model's
	 * color ID.
	 */
	private Color lightColor = Color.gray;	
	private Color midColor = Color.darkGray;
	private Color darkColor = Color.black;
	/**
	 * Shared selection palette, used for color ID 10 and by drawSegment whenever the wire reports
	 * itself selected.
	 */
	private static Color selectedLightColor = new Color(0x8DD4FF);
	private static Color selectedMidColor = new Color(0x53BEFF);
	private static Color selectedDarkColor = new Color(0x19A8FF);
	
	private WireModel wire;
	private DiagramPane workspace;
	
	/**
	 * Recomputed on every paint; it keeps its last value when no routing branch matches.
	 */
	int arrowSide = SIDE_RIGHT;
	

	// removes the wire view listener from the wire model
	public void detachFromModel()
	{
		wire.removeChangeListener(this);
	}
	
	public WireModel getWire()
	{
		return wire;
	}
	
	public void stateChanged(NamedChangeEvent event)
	{
		// The event name is compared with each decoded constant in turn and the first match wins;
		// names matching none are ignored.
		if (event.getName().equals(decode("")))
		{
			deleteWire();
		}
		else if (event.getName().equals(decode("")))
		{
			updateColors();
		}
		else if (event.getName().equals(decode("")))
		{
			updateBounds();
		}
		else if (event.getName().equals(decode("")))
		{
			repaint();
		}
		else if (event.getName().equals(decode("")))
		{
			updateColors();
		}
	}

	// constructor
	public WireView(WireModel wire, DiagramPane workspace)
	{
		this.wire = wire;
		this.workspace = workspace;
		
		startPoint = new Point();
		bendPoint1 = new Point();
		bendPoint2 = new Point();
		endPoint = new Point();
		
		// The palette is set before the listener is registered; bounds are not computed here, so
		// all points stay at (0,0) until updateBounds runs.
		updateColors();
		addMouseListener(new WireViewMouseListener(this));
		
		// listen for changes in the wire model
		wire.addChangeListener(this);
	}
	
	public void updateColors()
	{		
		// Each ID maps to a light, mid and dark shade drawn as three parallel lines; every ID not
		// listed, including 1 and -1, falls to the grey palette.
		if (wire.getColorID() == 0)
		{
			lightColor = new Color(0xDDDDDD);
			midColor = new Color(0xDDDDDD);
			darkColor = new Color(0xDDDDDD);
		}
		else if (wire.getColorID() == 2)
		{
			lightColor = new Color(0xEE6060);
			midColor = new Color(0xDD0000);
			darkColor = new Color(0x800000);
		}
		else if (wire.getColorID() == 3)
		{
			lightColor = new Color(0x60EE60);
			midColor = new Color(0x00DD00);
			darkColor = new Color(0x008000);
		}
		else if (wire.getColorID() == 4)
		{
			lightColor = new Color(0x3990C4);
			midColor = new Color(0x0075C4);
			darkColor = new Color(0x005AC4);
		}
		else if (wire.getColorID() == 5)
		{
			lightColor = new Color(0xFFFF00);
			midColor = new Color(0xCCCC00);
			darkColor = new Color(0xA0A000);
		}
		else if (wire.getColorID() == 10)
		{
			// set selected color
			lightColor = selectedLightColor;
			midColor = selectedMidColor;
			darkColor = selectedDarkColor;
		}
		else
		{
			lightColor = new Color(0xA6A6A6);
			midColor = new Color(0x666666);
			darkColor = new Color(0x262626);
		}
		
		// update view
		repaint();
	}
	
	/**
	 * Must be called while the view is inside a container, since the parent is used directly.
	 */
	public void deleteWire()
	{
		// disassociate from model
		getWire().removeChangeListener(this);
		
		// delete from parent
		Container parent = getParent();
		parent.remove(this);
		// The parent is repainted so the area the wire covered is redrawn without it.
		parent.repaint();
	}
	
	public boolean isFocusable()
	{
		return true;
	}
	
	// return true if rectangle intersects wire bounds
	public boolean intersects(Rectangle searchRect)
	{
		Rectangle[] rectangles = getSegmentBounds();
		
		// Tests the three thin segment rectangles instead of the whole bounding box, so a search
		// rectangle only hits near the drawn lines.
		return (rectangles[0].intersects(searchRect) || rectangles[1].intersects(searchRect)|| rectangles[2].intersects(searchRect));	
	}
	
	// bounds of the three wire segments, each grown by 2 pixels
	// rectangles[0] => segment from startPoint to bendPoint1
	// rectangles[1] => segment from bendPoint1 to bendPoint2
	// rectangles[2] => segment from bendPoint2 to endPoint, which holds the arrowhead
	private Rectangle[] getSegmentBounds() 
	{
		Rectangle segmentRectangle1;
		Rectangle segmentRectangle2;
		Rectangle segmentRectangle3;
		
		// A wire from an object to itself uses a fixed loop: two 30-pixel, 5-high horizontal bands
		// and a 5-wide vertical band at x 28 to 32 around the loop line drawn at x 30.
		if (getWire().getSourceWob() == getWire().getTargetWob())
		{
			segmentRectangle1 = new Rectangle(startPoint.x, startPoint.y - 2, 30, 5);
			segmentRectangle2 = new Rectangle(28, endPoint.y - 2, 5, startPoint.y - endPoint.y);
			segmentRectangle3 = new Rectangle(endPoint.x, endPoint.y - 2, 30, 5);
		}
		else
		{
			// Segment 1
			int segmentStartPointX;
			int segmentStartPointY;
			// Segments are axis-aligned, so one coordinate is equal and the other decides which
			// end is the top-left corner; e.g. start (4,10) and bend (50,10) give a rectangle at
			// (4,10) of width 46 and height 0.
			if (startPoint.x < bendPoint1.x || startPoint.y < bendPoint1.y)
			{	
				segmentStartPointX = startPoint.x;
				segmentStartPointY = startPoint.y;
			}
			else 
			{
				segmentStartPointX = bendPoint1.x;
				segmentStartPointY = bendPoint1.y;
			} 
			segmentRectangle1 = new Rectangle(segmentStartPointX,
			                                  segmentStartPointY, 
			                                  Math.abs(bendPoint1.x - startPoint.x),
			                                  Math.abs(bendPoint1.y - startPoint.y));
			// Growing by 2 on each side turns the zero-thickness rectangle into a 4-pixel band,
			// e.g. (4,10,46,0) becomes (2,8,50,4).
			segmentRectangle1.grow(2, 2);
	
			// Segment 2
			int segmentStartPointX2;
			int segmentStartPointY2;
			if (bendPoint1.x < bendPoint2.x || bendPoint1.y < bendPoint2.y)
			{
				segmentStartPointX2 = bendPoint1.x;
				segmentStartPointY2 = bendPoint1.y;
			}
			else
			{
				segmentStartPointX2 = bendPoint2.x;
				segmentStartPointY2 = bendPoint2.y;
			}
			segmentRectangle2 = new Rectangle(segmentStartPointX2, 
										      segmentStartPointY2, 
										      Math.abs(bendPoint2.x - bendPoint1.x),
										      Math.abs(bendPoint2.y - bendPoint1.y));
			segmentRectangle2.grow(2, 2);
			
			// Segment 3
			int segmentStartPointX3;
			int segmentStartPointY3;
			if (bendPoint2.x < endPoint.x || bendPoint2.y < endPoint.y)
			{
				segmentStartPointX3 = bendPoint2.x;
				segmentStartPointY3 = bendPoint2.y;
			}
			else
			{
				segmentStartPointX3 = endPoint.x;
				segmentStartPointY3 = endPoint.y;				
			}			
			segmentRectangle3 = new Rectangle(segmentStartPointX3, 
									          segmentStartPointY3, 
									          Math.abs(endPoint.x - bendPoint2.x),
									          Math.abs(endPoint.y - bendPoint2.y));
			segmentRectangle3.grow(2, 2);
		}
		
		return new Rectangle[] {segmentRectangle1, segmentRectangle2, segmentRectangle3};	
	}
	
	/**
	 * Is the point (x, y) inside one of the wire segments?
	 */
	public boolean contains(int x, int y)
	{
		// Overrides JComponent.contains, which Swing uses when finding the component under the
		// mouse, so only points near a segment count as inside this view.
		Rectangle[] rectangles = getSegmentBounds();
		return (rectangles[0].contains(x, y) || rectangles[1].contains(x, y) || rectangles[2].contains(x, y));
	}
	
	// draw the terminal stub at the start of the wire with a white marker
	private void drawTerminal(Graphics g, int x, int y, int side)
	{
		// The terminal always uses the blue selection shades, whatever the wire's own color.
		Color selectedLightTerminalColor = new Color(0x8DD4FF);
		Color selectedMidTerminalColor = new Color(0x53BEFF);
		Color selectedDarkTerminalColor = new Color(0x19A8FF);
		
		// The stub runs 10 pixels from (x,y): left for bottom, down for left, right for right and
		// up for top, with the 3x3 marker at its far end; e.g. right at (4,4) draws x 4 to 14 and
		// a marker at x 13 to 15.
		if (side == SIDE_BOTTOM)
		{
			g.setColor(selectedLightTerminalColor);
			g.drawLine(x-10, y-1, x, y-1);
			
			g.setColor(selectedMidTerminalColor);
			g.drawLine(x-10, y, x, y);
			
			g.setColor(selectedDarkTerminalColor);
			g.drawLine(x-10, y+1, x, y+1);
		}
		else if (side == SIDE_LEFT)
		{
			g.setColor(selectedLightTerminalColor);
			g.drawLine(x-1, y+10, x-1, y);
			
			g.setColor(selectedMidTerminalColor);
			g.drawLine(x, y+10, x, y);
			
			g.setColor(selectedDarkTerminalColor);
			g.drawLine(x+1, y+10, x+1, y);
		}
		else if (side == SIDE_RIGHT)
		{
			g.setColor(selectedLightTerminalColor);
			g.drawLine(x, y-1, x+10, y-1);
			
			g.setColor(selectedMidTerminalColor);
			g.drawLine(x, y, x+10, y);
			
			g.setColor(selectedDarkTerminalColor);
			g.drawLine(x, y+1, x+10, y+1);
		}
		else if (side == SIDE_TOP)
		{
			g.setColor(selectedLightTerminalColor);
			g.drawLine(x-1, y-10, x-1, y);
			
			g.setColor(selectedMidTerminalColor);
			g.drawLine(x, y-10, x, y);
			
			g.setColor(selectedDarkTerminalColor);
			g.drawLine(x+1, y-10, x+1, y);
		}
		
		// draw white marker
		g.setColor(Color.white);
		if (side == SIDE_BOTTOM)
			g.fillRect(x-12, y-1, 3, 3);
		else if (side == SIDE_LEFT)
			g.fillRect(x-1, y+9, 3, 3);
		else if (side == SIDE_RIGHT)
			g.fillRect(x+9, y-1, 3, 3);
		else if (side == SIDE_TOP)
			g.fillRect(x-1, y-12, 3, 3);
	}
	
	// draw white arrowhead
	private void drawArrowhead(Graphics g, int x, int y, int side)
	{
		// A 3x3 square placed just beside the end point on the side given; for the right side it
		// covers x-3 to x-1.
		g.setColor(Color.white);
		
		if (side == SIDE_RIGHT)
			g.fillRect(x-3, y-1, 3, 3);
		else if (side == SIDE_TOP)
			g.fillRect(x-1, y, 3, 3);
		else if (side == SIDE_BOTTOM)
			g.fillRect(x, y-1, 3, 3);
		else if (side == SIDE_LEFT)
			g.fillRect(x-1, y-3, 3, 3);
	}
	
	public void updateBounds()
	{		
		int rawWidth, rawHeight;
		
		// The workspace scroll offset is added to both model points so the wire lines up with the
		// scrolled object views.
		int x1 = (workspace.getScrollOffset().x + getWire().getSourcePoint().x);
		int y1 = (workspace.getScrollOffset().y + getWire().getSourcePoint().y);
		int x2 = (workspace.getScrollOffset().x + getWire().getTargetPoint().x);
		int y2 = (workspace.getScrollOffset().y + getWire().getTargetPoint().y);
		rawWidth = Math.abs(x1 - x2);
		rawHeight = Math.abs(y1 - y2);
		int x = Math.min(x1, x2);
		int y = Math.min(y1, y2);
		
		// get the wire points
		if (x1 < x2)
		{
			// Start and end are placed at opposite corners of the bounding box by direction; e.g.
			// source (100,50) and target (40,80) give width 60, height 30, start (60,0) and end
			// (0,30).
			startPoint.x = 0;
			endPoint.x = rawWidth;
		}
		else
		{
			startPoint.x = rawWidth;
			endPoint.x = 0;
		}
		
		if (y1 < y2)
		{
			startPoint.y = 0;
			endPoint.y = rawHeight;
		}
		else
		{
			startPoint.y = rawHeight;
			endPoint.y = 0;
		}
		
		// A 4-pixel margin keeps the 3-pixel lines and markers at the edges from being clipped;
		// the bounds below add 8, so the example above gets bounds (36,46,68,38) with start (64,4)
		// and end (4,34).
		startPoint.x += 4;
		startPoint.y += 4;
		endPoint.x += 4;
		endPoint.y += 4;
		
		// set the bounds of the wire
		if (getWire().connectsSameModel())
			setBounds(x - 4, y - 4, 30 + 10, rawHeight + 8);
		else
			setBounds(x - 4, y - 4, rawWidth + 8, rawHeight + 8);
	}
		
	/*----------------
	 * Drawing routines
	 */
	public void paint(Graphics g)
	{
		double wireAngle;
		
		// The angle picks the routing: below 30 horizontal-vertical-horizontal, below 50 and below
		// 90 vertical-horizontal-vertical, below 70 horizontal again; 90 or more matches no branch
		// and keeps the previous bend points and arrow side.
		wireAngle = getWire().getWireAngle(getWire().getSourcePort().getWobModel());
		
		// Offset of the source point from a fixed point 16 right and 20 down of the source
		// object's position; it shifts where the middle segment is placed.
		int wireVectorX = getWire().getSourceWob().getPosition().x + 16;
		int mouseVectorX = getWire().getSourcePoint().x - wireVectorX;
		
		int wireVectorY = getWire().getSourceWob().getPosition().y + 20;
		int mouseVectorY = getWire().getSourcePoint().y - wireVectorY;
		
		// save direction
		if (getWire().connectsSameModel())
		{
			arrowSide = SIDE_BOTTOM;
		}
		else
		{
			if (wireAngle < 30.0)
			{
				// the offset of point 1 from the wob and the wire direction
				// control where the vertical segment is drawn
				int offset = Math.max(-(endPoint.x - startPoint.x)/3, Math.min((endPoint.x - startPoint.x)/3, (startPoint.y > endPoint.y) ? -mouseVectorY : mouseVectorY));
				// The offset clamps the mouse vector to a third of the horizontal span; e.g. start
				// x 4 and end x 94 give a limit of 30, so a vector of 12 puts the bend at 45 + 4 -
				// 12 = 37 and a vector of 50 is clamped to 30, giving 19.
				int bendPosition = (endPoint.x - startPoint.x)/2 + startPoint.x - offset;

				// define the wire points
				bendPoint1.x = bendPosition;
				bendPoint1.y = startPoint.y;
				bendPoint2.x = bendPosition;
				bendPoint2.y = endPoint.y;
				
				arrowSide = SIDE_RIGHT;
			}
			else if (wireAngle < 50.0)
			{
				int offset = Math.max(-(startPoint.y - endPoint.y)/5, Math.min((startPoint.y - endPoint.y)/5, (endPoint.x > startPoint.x) ? -mouseVectorX : mouseVectorX));
				// Here the middle segment is horizontal, and the clamp is a fifth of the vertical
				// span.
				int bendPosition = startPoint.y - (startPoint.y - endPoint.y)/2 - offset;
				
				bendPoint1.x = startPoint.x;
				bendPoint1.y = bendPosition;
				bendPoint2.x = endPoint.x;
				bendPoint2.y = bendPosition;
				
				arrowSide = SIDE_TOP;
			}
			else if (wireAngle < 70.0)
			{
				int offset = Math.max(-(startPoint.x - endPoint.x)/5, Math.min((startPoint.x - endPoint.x)/5, (endPoint.y > startPoint.y) ? -mouseVectorY : mouseVectorY));
				// Same clamp as above but mirrored: the bend is measured from the end point and
				// the arrow arrives from the bottom side.
				int bendPosition = endPoint.x + (startPoint.x - endPoint.x)/2 - offset;
				
				bendPoint1.x = bendPosition;
				bendPoint1.y = startPoint.y;
				bendPoint2.x = bendPosition;
				bendPoint2.y = endPoint.y;
				
				arrowSide = SIDE_BOTTOM;
			}
			else if (wireAngle < 90.0)
			{
				int offset = Math.max(-(endPoint.y - startPoint.y)/5, Math.min((endPoint.y - startPoint.y)/5, (startPoint.x > endPoint.x) ? -mouseVectorX : mouseVectorX));
				// Vertical-horizontal-vertical again, the clamp taken from the downward vertical
				// span, with the arrow marked on the left side.
				int bendPosition = endPoint.y - (endPoint.y - startPoint.y)/2 - offset;
				
				bendPoint1.x = startPoint.x;
				bendPoint1.y = bendPosition;
				bendPoint2.x = endPoint.x;
				bendPoint2.y = bendPosition;
				
				arrowSide = SIDE_LEFT;
			}
		}
		
		// draw the line
		if (getWire().getColorID() != -1)
		{
			// draw line without using Graphics2D
			if (getWire().connectsSameModel())
			{	
				// The loop goes out to x 30, along it vertically and back to the end point; with
				// color ID -1 no segments are drawn, yet the arrowhead and terminal still are.
				drawSegment(g, startPoint.x, startPoint.y, 30, startPoint.y);
				drawSegment(g, 30, startPoint.y, 30, endPoint.y);
				drawSegment(g, 30, endPoint.y, endPoint.x, endPoint.y);
			}
			else
			{
				// The middle segment is drawn first, so the two end segments overlay it at the
				// bends.
				drawSegment(g, bendPoint1.x, bendPoint1.y, bendPoint2.x, bendPoint2.y);
				drawSegment(g, startPoint.x, startPoint.y, bendPoint1.x, bendPoint1.y);
				drawSegment(g, bendPoint2.x, bendPoint2.y, endPoint.x, endPoint.y);
				
			}
		}
		
		drawArrowhead(g, endPoint.x, endPoint.y, arrowSide);
		
		if (!getWire().connectsSameModel())
			drawTerminal(g, startPoint.x, startPoint.y, arrowSide);
		else
			drawTerminal(g, startPoint.x, startPoint.y, SIDE_RIGHT);
		
		// Called after the custom drawing, so any children or border paint over the wire.
		super.paint(g);
	}
	
	private void drawSegment(Graphics g, int x1, int y1, int x2, int y2)
	{
		// Equal y means horizontal and the three shades are stacked vertically; any other segment
		// is treated as vertical and the shades step in x, forming a 3-pixel band.
		if (y1 == y2)
		{
			g.setColor((getWire().isSelected()) ? selectedLightColor : lightColor);
			g.drawLine(x1, y1-1, x2, y2-1);
	
			g.setColor((getWire().isSelected()) ? selectedMidColor : midColor);
			g.drawLine(x1, y1, x2, y2);
			
			g.setColor((getWire().isSelected()) ? selectedDarkColor : darkColor);
			g.drawLine(x1, y1+1, x2, y2+1);
		}
		else 
		{
			g.setColor((getWire().isSelected()) ? selectedLightColor : lightColor);
			g.drawLine(x1-1, y1, x2-1, y2);
			
			g.setColor((getWire().isSelected()) ? selectedMidColor : midColor);
			g.drawLine(x1, y1, x2, y2);

			g.setColor((getWire().isSelected()) ? selectedDarkColor : darkColor);
			g.drawLine(x1+1, y1, x2+1, y2);
		}
	}

	
	// string encoding routines 	
	private static String decode(String code)
	{
		// XOR with the five-value mask cycling by position; applying it twice returns the input.
		char[] c = code.toCharArray();

		int len = c.length;

		for(int i = 0; i < len; i++)
		{
			c[i] = (char)(c[i] ^ mask[i%5]);
		}

		return new String(c);
	}

	private static final int[] mask = new int[] {67, 88, 69, 14, 115};
	/**
	 * Static accessor that gives other classes the model without calling getWire.
	 */
	static WireModel wireOf(WireView instance) {
		return instance.wire;
	}
	
}
