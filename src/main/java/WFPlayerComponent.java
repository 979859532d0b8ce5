/*
 * Plays the same content as the applet, but inside a plain AWT container for desktop use.
 * Parameters come from a properties file on the class path, status text goes to an optional
 * JLabel, and links open through an external command. The engine is created in init rather than in
 * run. The scene is scaled to fit while keeping its aspect ratio: updateLayout derives drawBounds
 * from the current size, paint draws the scene into it, and toModelPoint maps mouse positions back
 * to scene coordinates before they reach the engine. As in the applet, start spawns the thread
 * that executes run, which downloads the data with progress and then starts the engine; stop
 * clears thread and stops the engine.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;

public class WFPlayerComponent extends Container
    implements WFPlayer, Runnable, ActionListener {
    private NGInterface engine;
    private Thread thread;
    private URL baseUrl;

    public PopupMenu getPopup() {
	return popupMenu;
    }

public WFPlayerComponent() {
    if(baseUrl == null) {
	baseUrl = getClass().getResource(decrypt(""));
    }
        // Properties must be loaded before init, since init reads the width and height through
        // getParameter; a failed load leaves them empty and parseInt throws inside init.
        properties = new Properties();
    try {
        properties.load(getClass().getResourceAsStream(decrypt("")));
    } catch(Exception e) {
e.printStackTrace();
    }
    init();
}


    public void enableClipRect() {
    }

    /**
     * Returns null when either size property is missing or not a number.
     */
    public Dimension getPreferredSize() {
        try {
            int width = Integer.parseInt(getParameter(decrypt("")));
            int height = Integer.parseInt(getParameter(decrypt("")));
            return new Dimension(width, height);
        } catch(Exception e) {
e.printStackTrace();
            return null;
        }
    }

    public void setBar(JLabel bar) {
	this.infoLabel = bar;
    }

    public URL getDocumentBase() {
	return baseUrl;
    }
    public void showStatus(String s) {
	if (infoLabel != null) {
	    infoLabel.setText(s);
	}
    }

public String getParameter(String key) {
return properties.getProperty(key);
}

private File browserFile;
    public void setBrowser(File f) {
browserFile = f;
    }
    /**
     * Spaces are replaced because Runtime.exec(String) splits its command on whitespace, so a
     * space would break the URL into several arguments. The target is ignored. If no command runs,
     * the URL is shown as status text instead.
     */
    public void showDocument(URL url, String target) {
	String u = url.toExternalForm().replaceAll(" ", decrypt(""));
if(browserFile != null) {
	try {
	    Runtime.getRuntime().exec(browserFile.getAbsolutePath() + " " + u);
	    return;
	} catch(Exception e) {
	}
} else {
	try {
	    // System properties choose which of two command prefixes is put before the URL; if the
	    // first check fails, no command is run.
	    if(System.getProperty(decrypt("")).startsWith(decrypt(""))) {
		if(System.getProperty(decrypt("")).indexOf(decrypt("")) == -1 &&
		   System.getProperty(decrypt("")).indexOf(decrypt("")) == -1 &&
		   System.getProperty(decrypt("")).indexOf(decrypt("")) == -1) {
		    Runtime.getRuntime().exec(decrypt("") + u);
		} else {
		    Runtime.getRuntime().exec(decrypt("") + u);
		}
		return;
	    }
	} catch(Exception e) {
	}
}
	showStatus(decrypt("") + u);
    }

    public Container getCmp() {
	return this;
    }

    public void setP(int percent) {
	if(this.progress != percent) {
	    this.progress = percent;
	    repaint();
	}
    }

/**
 * When set, Escape in processKeyEvent ends the whole JVM.
 */
private boolean escExits = false;
    public void enableEscExit() {
	escExits = true;
    }

    /**
     * Same setup as the applet, except that the engine is built here, so db and send work before
     * start.
     */
    public void init() {
	enableEvents(AWTEvent.KEY_EVENT_MASK |
		     AWTEvent.MOUSE_EVENT_MASK |
		     AWTEvent.MOUSE_MOTION_EVENT_MASK);
	popupMenu = new PopupMenu();
	MenuItem mi = new MenuItem(decrypt(""));
	mi.addActionListener(this);
	popupMenu.add(mi);
	add(popupMenu);

	width = Integer.parseInt(getParameter(decrypt("")));
	height = Integer.parseInt(getParameter(decrypt("")));

	try {
backgroundImage =
    getImage(decrypt(""));
	    progressImage = getImage(decrypt(""));
	MediaTracker mt = new MediaTracker(this);
	    mt.addImage(backgroundImage, 0);
	    mt.addImage(progressImage, 1);
	mt.waitForAll();
	} catch(Exception e) {
	}

	try {
	    engine = new ng(); // the engine's class name is hidden: it is created by its type
	} catch(Exception e) {
	}
    }
    /**
     * Needs the engine from init; after stop, engine is null.
     */
    public void db(Component cmp) {
	((ng)engine).eventTarget = cmp;
    }

    public final void update(Graphics g) {
	paint(g);
    }
/**
 * Recomputes only when the size changes. Example: a 400x200 scene in an 800x600 container gives
 * factor min(2, 3) = 2, so the bounds are 800x400 at (0, 100).
 */
private void updateLayout() {
    Dimension sz = getSize();
    if(size == null || sz.width != size.width || sz.height != size.height) {
	size = sz;
	double factor = Math.min(size.width / (double) width, size.height / (double) height);
	int w = (int)(factor * width);
	int h = (int)(factor * height);
	drawBounds = new Rectangle((size.width - w) / 2, (size.height - h) / 2, w, h);
    }
}

    /**
     * Blocks until the image loads; returns null if waiting is interrupted.
     */
    public Image getImage(URL url) {
	try {
	    MediaTracker mt = new MediaTracker(this);
	    Image image = Toolkit.getDefaultToolkit().getImage(url);
	    mt.addImage(image, 0);
	    mt.waitForAll();
	    return image;
	} catch(Exception e) {
	    e.printStackTrace();
	}
	return null;
    }

    public Image getImage(String name) {
	try {
	    DataInputStream is = 
		new DataInputStream(getClass().getResourceAsStream(name));
	    byte[] buf = new byte[is.available()];
	    is.readFully(buf);
	    is.close();
	    return Toolkit.getDefaultToolkit().createImage(buf);
	} catch(Exception e) {
	}
	// Falls back to a URL resolved on baseUrl, and returns null if that also throws.
	try {
	    return Toolkit.getDefaultToolkit().getImage(new URL(baseUrl, name));
	} catch(Exception e) {
	    e.printStackTrace();
}
	return null;
    }

    public void run() {
	byte[] buf = null;
	
	try {
	    URL ngUrl = new URL(baseUrl, decrypt(""));
	    URLConnection conn = ngUrl.openConnection();
	    contentLength = conn.getContentLength();
	    InputStream is = conn.getInputStream();

	    byte[] b = new byte[512];
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    for(int n; (n = is.read(b, 0, 512)) != -1;) {
		if(thread == null)
		    return;
		os.write(b, 0, n);
		progress = os.size() * 75 / contentLength;
		repaint();
	    }
	    buf = os.toByteArray();
	} catch(Exception e) {
	}
	
	// Uses the engine built in init; only a stop after the download is caught, by the check below.
	try {
	    engine.start(buf, getSize().width, getSize().height,
			 baseUrl, this, true);
	    if(thread == null) stop();
	} catch(Exception e) {
	    e.printStackTrace();
	}

	thread = null;
    }

 
    /**
     * Centers in the current container size, which updateLayout sets at the top of paint, before
     * this is called.
     */
    private void drawPartial(Graphics g, Image image, int percent) {
	int w = image.getWidth(this);
	int h = image.getHeight(this);
	int x = (size.width - w) / 2;
	int y = (size.height - h) / 2;
	int clipWidth = w * percent / 100;
	int ch = h;

	g.clipRect(0, 0, x + clipWidth, y + ch);
	g.drawImage(image, x, y, this);
    }
/**
 * Keeps the last text readable even when no label is set.
 */
public String infoTxt;
    public void showTxt(String text) {
infoTxt = text;
	showStatus(text);
    }
    public void show(Image image) {
	overlayImage = image;
	repaint();
    }
    public void setScene(int[][] pixels, int sceneWidth, int sceneHeight) {
	sceneSource = new MemoryImageSource
	    (sceneWidth, sceneHeight, new DirectColorModel(24, 0xff0000, 0xff00, 0xff),
	     pixels[0], 0, sceneWidth);
	sceneSource.setAnimated(true);
	sceneReady = true;
	sceneImage = createImage(sceneSource);
    }
    /**
     * Synchronized with paint, so dirty rectangles are not pushed while a frame is being drawn.
     */
    public synchronized void updateScene(Vector dirtyRects) {
	overlayImage = null;
	int len = dirtyRects.size();
	for(int i = 0; i < len; i++) {
	    Rectangle r = (Rectangle)dirtyRects.elementAt(i);
	    sceneSource.newPixels(r.x, r.y, r.width, r.height);
	}
	if(sceneReady) {
	    sceneReady = false;
	    repaint();
	}
    }
    /**
     * Lets the container take keyboard focus, so key events reach processKeyEvent.
     */
    public boolean isFocusTraversable() {
	return true;
    }

    /* Maps a rectangle in scene coordinates to the scaled view, padded by one pixel. */
    private Rectangle toViewRect(Rectangle r) {
	// Example with the bounds above: scene x 10 maps to 10 * 800 / 400 + 0 = 20, and width 5
	// becomes 10 + 2 = 12.
	int x = r.x * drawBounds.width / width + drawBounds.x;
	int y = r.y * drawBounds.height / height + drawBounds.y;
	return new Rectangle(x - 1, y - 1, r.width * drawBounds.width / width + 2, r.height * drawBounds.height / height + 2);
    }

    /**
     * The scene is scaled into drawBounds, while the loading screen fills the whole container.
     * super.paint then draws any child components.
     */
    public synchronized void paint(Graphics g) {
	if(g != null) {
	    updateLayout();
	    if(overlayImage != null) {
		drawPartial(g, overlayImage, 100);
	    } else if(sceneImage != null) {
		g.drawImage(sceneImage, drawBounds.x, drawBounds.y, drawBounds.width, drawBounds.height, this);
	    } else {
		if(buffer == null)
		    buffer = createImage(size.width, size.height);
		Graphics bg = buffer.getGraphics();
		bg.setColor(Color.white);
		bg.fillRect(0, 0, size.width, size.height);
		// When the background is larger than the container, a 3-pixel gray bar shows progress
		// instead, e.g. 40 percent of 800 gives 320 pixels.
		if((backgroundImage.getWidth(this) > size.width) ||
		   (backgroundImage.getHeight(this) > size.height)) {
		    bg.setColor(Color.lightGray);
		    bg.fillRect(0, 0, progress * size.width / 100, 3);
		} else {
		    drawPartial(bg, backgroundImage, 100);
		    drawPartial(bg, progressImage, progress);
		}
		g.drawImage(buffer, 0, 0, null);
	    }
	}
	super.paint(g);
    }

    private int contentLength = 1000000000;
    private int progress;
    private Image backgroundImage;
    private Image progressImage;
    private Image buffer;
    private int width;
    private int height;
    private Image placeholderImage;

    public void stop() {
	if(engine != null) {
	    engine.stop();
	    engine = null;
	}
	thread = null;
    }

    public void start() {
	thread = new Thread(this);
	thread.start();
    }
private Image overlayImage;
    private PopupMenu popupMenu;
private Properties properties;
private JLabel infoLabel;
    private Image sceneImage;
    private MemoryImageSource sceneSource;
private Dimension size;
private Rectangle drawBounds;
    private boolean sceneReady;

    public void actionPerformed(ActionEvent ev) {
	try {
	    URL url = new URL(decrypt(""));
	    showDocument(url, decrypt(""));
	} catch(Exception e) {
	}
    }

    public void processKeyEvent(KeyEvent ev) {
    // Escape ends the process only after enableEscExit has been called.
    if(escExits && ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
	System.exit(0);
    }
	Event evt = new Event
	    (ev, 0, ev.getID(), 0, 0,
	     ev.getKeyChar(), ev.getModifiers() & 15);
	if(engine != null)
	    engine.he(evt);
	super.processKeyEvent(ev);
    }
/**
 * Inverse of the scaling: with bounds (0, 100, 800, 400) and a 400x200 scene, point (400, 300)
 * maps to (200, 100). Points outside the bounds are not clamped.
 */
private Point toModelPoint(Point p) {
    int x = (p.x - drawBounds.x) * width / drawBounds.width;
    int y = (p.y - drawBounds.y) * height / drawBounds.height;
    return new Point(x, y);
}
    
    public void processMouseEvent(MouseEvent ev) {

	// A click requests focus, so later key events come to this container.
	if (ev.getID() == MouseEvent.MOUSE_CLICKED) {
	    requestFocus();
	}

	if(ev.isPopupTrigger()) {
	    if(popupMenu.isEnabled())
		popupMenu.show(this, ev.getX(), ev.getY());
	}

	// drawBounds is null until the first paint, and mouse events are dropped until then because
	// they cannot be mapped.
	if(drawBounds != null && engine != null &&
	   (ev.getID() == MouseEvent.MOUSE_ENTERED ||
	    ev.getID() == MouseEvent.MOUSE_EXITED  ||
	    ((ev.getID() == MouseEvent.MOUSE_PRESSED ||
	      ev.getID() == MouseEvent.MOUSE_RELEASED) &&
	     (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0))) {
	    Point pt = toModelPoint(ev.getPoint());
	    Event evt = new Event(null, 0, ev.getID(),
				  pt.x, pt.y,
				  0, ev.getModifiers() & 15);
	    engine.he(evt);
	}
	super.processMouseEvent(ev);
    }
    
    public void processMouseMotionEvent(MouseEvent ev) {
	if(drawBounds != null && engine != null &&
	   (ev.getID() == MouseEvent.MOUSE_MOVED ||
	    ev.getID() == MouseEvent.MOUSE_DRAGGED) &&
	    drawBounds != null) {
	    Point pt = toModelPoint(ev.getPoint());
	    Event evt = new Event(null, 0, ev.getID(), pt.x, pt.y,
				  0, ev.getModifiers() & 15);
	    engine.he(evt);
	}
	super.processMouseMotionEvent(ev);
    }

public void send(String name, String value) {
    engine.send(name, value);
}

  /**
   * Head of the AWTEventMulticaster chain, or null when no listener is registered.
   */
  private ActionListener actionListener;

  /**
   * Sends the specified <code>ActionEvent</code> to the registered
   * action listeners.
   * 
   * @param e
   *            the <code>ActionEvent</code> to be passed on.
   * @see ActionEvent 
   * @see #addActionListener 
   */
  public void processActionEvent(ActionEvent e) {
    if (actionListener != null) {
      actionListener.actionPerformed(e);
    }
  }

  /**
   * Adds the specified <code>ActionListener</code> to this component.
   * 
   * @param l
   *            the <code>ActionListener</code> to be added
   * @see ActionEvent 
   * @see #removeActionListener 
   */
  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  /**
   * Removes the specified <code>ActionListener</code> from this component.
   * 
   * @param l
   *            the <code>ActionListener</code> to remove.
   * @see ActionEvent 
   * @see #addActionListener 
   */
  public synchronized void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

    /**
     * Same XOR scheme as the applet, with a different five-character key.
     */
    private static String decrypt(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0, length = chars.length; i < length; i++)
	{
	    chars[i] ^= "*`k\021\006"
		.charAt(i % 5);
	}
	return new String(chars);
    }
}
