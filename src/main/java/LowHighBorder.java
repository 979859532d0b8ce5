/*
 * A one-pixel bevel border: the top and left edges use one system colour and the bottom and right
 * use the other, with the two swapped when sunken. Edgeless borders draw only the bottom line and
 * use smaller insets.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.border.Border;

public  class LowHighBorder implements Border 
{
	Insets insets;
	boolean sunken;
	
	boolean edgeless=false;

	public boolean isBorderOpaque()
	{
		// Reporting the border as opaque tells Swing that this border paints every pixel inside
		// its insets.
		return true;
	}

	public Insets getBorderInsets(Component component) 
	{
		return insets;
	}
	
	public void paintBorder (Component component, Graphics g, int x, int y, int width, int height) 
	{
		if(sunken)
			g.setColor (SystemColor.controlShadow);
		else
			g.setColor (SystemColor.controlLtHighlight);
		if(!edgeless)
			g.drawLine (x, y, x + width - 2, y);
		if(!edgeless)
			g.drawLine (x, y+1, x , y + height - 2);
		
		if(sunken)
			g.setColor(SystemColor.controlLtHighlight);
		else
			g.setColor (SystemColor.controlShadow);

		g.drawLine (x , y + height - 1, x + width - 1, y + height -1 );
		if(!edgeless)
			g.drawLine (x + width - 1, y , x + width - 1, y + height -2 );
	}
	
	public LowHighBorder(boolean sunken )
	{
		this.sunken = sunken;
		// The default spacing is 1 pixel above and below and 3 pixels left and right; the edgeless
		// constructor replaces this with 0, 2, 1, 0.
		insets = new Insets(1, 3, 1,3);
		
	}
	
	public LowHighBorder(boolean sunken, boolean edgeless)
	{
		this(sunken);
		this.edgeless=edgeless;
		if(edgeless)
			insets = new Insets(0, 2, 1, 0);
	}
}
