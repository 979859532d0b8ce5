/*
 * Loads an image file, waits until it is complete, copies its pixels into an ARGB int array and
 * rebuilds the displayed image from that array. paint scales the image to fit the component, keeps
 * its aspect ratio, centres it and can mirror it on either axis. setImageFile fills the shared
 * pixels, width and height, so setToBlueMask and containsTransparency need a loaded image first.
 * Load failures are printed, not thrown.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;

import javax.swing.JComponent;

public class ImagePanel extends JComponent 
{
	private String imageFileName = "";
	
	
	public Image getImage()
	{
		return image;
	}
	
	public boolean isImageLoaded()
	{
		if(image!=null)
			return true;
		else return false;
	}
	
	
	/**
	 * The flip flags only change how paint places the image; the pixels stay as they are, and
	 * callers must repaint to see the change.
	 */
	boolean flippedVertically=false;
	public void flipV(boolean flipped)
	{
		flippedVertically=flipped;
	}

	boolean flippedHorizontally=false;
	public void flipH(boolean flipped)
	{
		flippedHorizontally=flipped;
	}
	
	private Image image;
	private int[] pixels;
	private int width, height;
	private Dimension preferredSize;
	
	
	public ImagePanel(File imageFile) 
	{
		super();
		setImageFile(imageFile);
	}
	
	public ImagePanel(File imageFile,Dimension targetSize)
	{
		super();
		setImageFile(imageFile,targetSize);
	}

	
	public ImagePanel () 
	{
		super();
	}

	// shows the alpha channel as a blue mask, or the original pixels again
	public void setToBlueMask(boolean show)
	{
		int [] shownPixels=pixels;
		if(show)
		{
		shownPixels= new int[width * height];
		for (int i=0; i<pixels.length; i++)
		{
				// Because >>> binds tighter than |, the alpha byte moves into the blue channel and
				// full opacity is added: 0x80FF0000 becomes 0xFF000080. With show false, the
				// untouched pixels are rebuilt.
				shownPixels[i]= 0xff000000 |pixels [i] >>> 24 ;
		}
		}
		
		image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, shownPixels, 0, width) );
		
		repaint();
	}

	/**
	 * Returns true as soon as any pixel's alpha byte is not 0xFF, so 0xFEFFFFFF counts as
	 * transparent.
	 */
	public boolean containsTransparency()
	{
		 for (int i=0; i<pixels.length; i++)
		 {
		 	int alpha =  pixels [i] & 0xff000000;
			if (  alpha != 0xff000000)
				return true;
		 }
		return false;
	}
	
	
	public void setImageFile (File imageFile) 
	{
		setImageFile(imageFile,null);
	}
	
	public void setImageFile ( File imageFile  , Dimension targetSize )
	{
		try 
		{
			image = Toolkit.getDefaultToolkit().createImage( imageFile.toURL() );
			
		
			if (targetSize!=null)
				{
				// When a target size is given, the scaled copy is the one loaded and grabbed, so
				// width and height become the target size.
				image=image.getScaledInstance(targetSize.width ,targetSize.height,Image.SCALE_SMOOTH);
				}
			
			// The tracker is tied to MainWindow.mainFrame, so that frame must exist before any
			// image is loaded; waitForID blocks until loading ends.
			MediaTracker tracker = new MediaTracker (MainWindow.mainFrame);
			tracker.addImage (image, 0);
			tracker.waitForID (0);

			width = image.getWidth (MainWindow.mainFrame);
			height = image.getHeight (MainWindow.mainFrame);

			
			pixels = new int [width * height];   // 32 bit number for each pixel
			PixelGrabber grabber =  new PixelGrabber (image,0,0,width, height,pixels,0,width);
			grabber.grabPixels();
						
			// Building the image from the grabbed array makes later pixel work and display use the
			// same data.
			image = Toolkit.getDefaultToolkit().createImage( new MemoryImageSource(width, height, pixels, 0, width) );
			
			
			imageFileName=imageFile.getName();

		
		}
		catch (Exception ex)
		{
			System.out.println(":"+ex);
		}
	}
	
	public void update(Graphics g)
	{
		// Painting straight away without clearing first is what stops the background from being
		// erased before each draw.
		paint(g);
	}
	
	public void setPreferredSize(Dimension size)
	{
		// getSize returns a new Dimension, so later changes to the caller's object do not affect
		// this panel.
		preferredSize=size.getSize();
	}

	
	public Dimension getPreferredSize()
	{
				
		if(preferredSize==null)
			return getImageDimension();
		else
			return preferredSize;	
	}
	
	public Dimension getImageDimension()
		{
			if(image!=null)
				return new Dimension( image.getWidth(MainWindow.mainFrame),image.getHeight(MainWindow.mainFrame));
			else
				return new Dimension (0,0);
		}
	
	public void paint(Graphics g) 
	{
		if(image!=null)
		{
			int canvasWidth = getSize().width;
			int canvasHeight = getSize().height;
			double xscale = (double)canvasWidth / (double)image.getWidth(this);
			double yscale = (double)canvasHeight / (double)image.getHeight(this);
			// Using the smaller ratio keeps the aspect ratio. For a 200x100 canvas and a 50x50
			// image, the scales are 4 and 2, so the image is drawn at 100x100 from x 50 and y 0.
			double scale = Math.min(xscale,yscale);
			int drawWidth = (int)(scale * image.getWidth(this));
			int drawHeight = (int)(scale * image.getHeight(this));
			int drawX = (canvasWidth - drawWidth) / 2;
			int drawY = (canvasHeight - drawHeight) / 2;
			Point sourceStart = new Point(0,0);
			Point sourceEnd = new Point(image.getWidth(this),image.getHeight(this));
			Point targetStart = new Point(drawX,drawY);
			Point targetEnd = new Point(drawX + drawWidth, drawY + drawHeight);
			if (flippedVertically==true)
			{
				// Swapping the target corners makes drawImage mirror the image. Here start y goes
				// from 0 to 100 and end y from 100 to 0 for that example.
				targetStart.translate(0,drawHeight);
				targetEnd.translate(0,-drawHeight);
			}
			if (flippedHorizontally==true)
			{
				targetStart.translate(drawWidth,0);
				targetEnd.translate(-drawWidth,0);
			}
			g.drawImage(image, targetStart.x, targetStart.y, targetEnd.x, targetEnd.y, sourceStart.x, sourceStart.y, sourceEnd.x, sourceEnd.y, this);
		}
		super.paint(g);
	}	
}
