import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;

import javax.swing.JComponent;

public class WobView extends JComponent implements NamedChangeListener
{
	private WobModel wob;
	private WobNameLabel nameLabel;
	private DiagramPane workspace;	
	private static Image selectedImage;
	private static Image unselectedImage;
	private OperatorAreaView areaView;
	private boolean pendingUpdate;

	// returns whether or not the WOB is selected
	public boolean isSelected()
	{
		return getWob().isSelected();
	}

	// repaints the WobView and its name label
	public void refresh()
	{
		repaint();
		nameLabel.repaint();
			
		if (getWob().isSingleSelected())
			scrollIntoView();
	}

	// get the workspace object
	public DiagramPane getWorkspace()
	{
		return workspace;
	}
	
	// get corresponding operator area model view
	public OperatorAreaView getAreaView()
	{
		return areaView;
	}

	// scroll screen to make the WobView visible
	public void scrollIntoView()
	{
		Rectangle rect = getBounds();

		if (nameLabel != null)
			rect = rect.union(nameLabel.getBounds());

		rect.translate(-rect.x, -rect.y);
		scrollRectToVisible(rect);
	}
	
	public void stateChanged(NamedChangeEvent event)
	{
		if (event.getName().equals(decode("")))
		{
			dispose();
		}
		else if (event.getName().equals(decode("")))
		{
			updateLocation();
		}
		else if (event.getName().equals(decode("")))
		{
			nameLabel.updateLayout();
			if (getWob().isGfxOperator())
			{
				getAreaView().getLayerLabel().updateFromModel();
			}
		}
		else if (event.getName().equals(decode("")))
		{
			// ignored
		}
		else if (event.getName().equals(decode("")))
		{
			refresh();	
		}
		else if (event.getName().equals(decode("")))
		{
			updateTooltip();
		}
	}	

	public void initialize()
	{
		if (getWob().isGfxOperator())
		{
			areaView = new OperatorAreaView(getWob().getOperatorAreaModel(), this);
			workspace.getView().getOverview().addView(areaView);
		}
			
		// update location
		updateLocation();
		
		// create the name label
		addNameLabel();
	}
	
	public void detachFromModel()
	{
		wob.removeNamedChangeListener(this);
		
		if (getAreaView() != null)
			getAreaView().detachFromModel();
	}
	
	public void dispose()
	{	// remove from workspace
		DiagramPane workspace = getWorkspace();
		
		workspace.requestFocus();
		
		detachFromModel();
		
		if (getAreaView() != null)
			getAreaView().deleteView();
		
		workspace.remove(nameLabel);
		workspace.remove(this);
		workspace.revalidate();
		workspace.repaint();
	}
	
	// update the location of this view
	public void updateLocation()
	{
			setLocation(wob.getPosition().x  + workspace.getScrollOffset().x,
						wob.getPosition().y + workspace.getScrollOffset().y );
			
			// update the name label
			nameLabel.updateLayout();
	}
	
	// return the WOB associated with this view
	public WobModel getWob()
	{
		return wob;
	}

	// constructor
	public WobView(WobModel wob, DiagramPane workspace)
	{
		this.workspace = workspace;
		this.wob = wob;
		
		wob.addNamedChangeListener(this);
		
		// set size
		setSize(WobModel.WIDTH, WobModel.HEIGHT);
		
		// create name label
		nameLabel = new WobNameLabel(this);
		
		// add mouse handler
		WireMouseHandler mouseHandler = new WireMouseHandler(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		
		// update the tooltip
		updateTooltip();
	}
	
	private void updateTooltip()
	{
		if ((wob.getComment() == null) || (wob.getComment().equals("")))
		{
			setToolTipText(null);
			return;
		}
		
		if (wob.getComment().indexOf("\n") == -1)
		{
			setToolTipText(wob.getComment());
			return;
		}
		
		// remove newlines
		String html = decode("");
		BufferedReader reader = new BufferedReader(new StringReader(wob.getComment()));
		
		try
		{
			String line;
			while (((line = reader.readLine()) != null))
				html += decode("") + line + decode("");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		html += decode("");
		setToolTipText(html);
	}
	
	public boolean isFocusable()
	{
		return true;
	}
	
	// add the name label
	public void addNameLabel()
	{
		// add name label to workspace
		nameLabel.setVisible(false);
		getWorkspace().add(nameLabel);
		nameLabel.updateLayout();
		nameLabel.setVisible(true);
	}
		
	public Dimension getPreferredSize()
	{
		return(new Dimension(WobModel.WIDTH, WobModel.HEIGHT));
	}
	
	// paint method	
	public void paint(Graphics g)
	{
		// load the selection images if they are not loaded yet
		if (selectedImage == null)
		{
			selectedImage = MainWindow.mainFrame.getToolkit().getImage(decode("") + File.separator + decode("") + File.separator + decode(""));
			unselectedImage = MainWindow.mainFrame.getToolkit().getImage(decode("") + File.separator + decode("") + File.separator + decode(""));
	
			// forces the images to be loaded before they are painted
		    MediaTracker mediaTracker = new MediaTracker(MainWindow.mainFrame);
		    mediaTracker.addImage(selectedImage, 0);
		    mediaTracker.addImage(unselectedImage, 1);
		    try
		    {
		    	mediaTracker.waitForAll(0);
		    }
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		}
		
		// draw the image
		g.drawImage(WobHandler.getLargeImage(getWob().getID()), 0, 9, this);
		
		// draw selected border
		if (isSelected())
			g.drawImage(selectedImage, 0, 0, this);
		else
			g.drawImage(unselectedImage, 0, 0, this);
			
		// draw the red comment marking
		if (getWob().getComment() != null && !getWob().getComment().equals(""))
		{
			g.setColor(Color.red);
			int xOffset = 25, yOffset = 34;  
			g.fillPolygon(new int[] {0+xOffset, 6+xOffset, 6+xOffset}, new int[] {6+yOffset, 6+yOffset, 0+yOffset}, 3);
		}
	}

	static WobNameLabel getNameLabelOf(WobView wobView)
	{
		return wobView.nameLabel;
	}

	static DiagramPane getWorkspaceOf(WobView wobView)
	{
		return wobView.workspace;
	}
	
	// string encoding routines 	
	private static String decode(String enc)
	{
		char[] c = enc.toCharArray();

		int len = c.length;

		for(int i = 0; i < len; i++)
		{
			c[i] = (char)(c[i] ^ mask[i%5]);
		}

		return new String(c);
	}

	private static final int[] mask = new int[] {9, 11, 45, 83, 65};
	

}
