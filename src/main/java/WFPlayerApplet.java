/*
 * Shows a loading screen while it downloads a data file relative to a base URL, then hands the
 * bytes to an engine that draws into this applet. start launches a thread that executes run, which
 * reads the file in 512-byte chunks and raises the progress value up to 75 percent. run then
 * creates the engine and starts it with the bytes, the applet size and this object as its
 * callback. From then on the engine changes what paint shows through setScene, updateScene, show,
 * showTxt and setP, and it receives key and mouse input as old-style Event objects. The thread
 * field is the shared cancel flag: stop clears it, and run checks it between chunks and around the
 * engine start.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.MenuItem;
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
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import netscape.javascript.JSObject;

public class WFPlayerApplet extends Applet
    implements WFPlayer, Runnable, ActionListener {
    private NGInterface engine;
    private Thread thread;
    private URL baseUrl;

    public PopupMenu getPopup() {
	return popupMenu;
    }

    public Image getImage(URL urlArg) {
	return super.getImage(urlArg);
    }

    public void showDocument(URL url, String target) {
	getAppletContext().showDocument(url, target);
    }

    public String getParameter(String s) {
	return super.getParameter(s);
    }

    public Container getCmp() {
	return this;
    }

    /**
     * Repaints only when the value changes, so repeated calls with the same percentage cost
     * nothing; paint uses progress to clip the progress image.
     */
    public void setP(int percent) {
	if(this.progress != percent) {
	    this.progress = percent;
	    repaint();
	}
    }

    /**
     * Enabling these event masks makes the process*Event overrides receive input without any
     * registered listener.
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

        // The start parameter is resolved against the code base; if it is missing or malformed the
        // exception is swallowed and baseUrl stays null.
        try {
            baseUrl = new URL(getCodeBase(), getParameter(decrypt("")));
        } catch(Exception e) {
}
	// Integer.parseInt throws NumberFormatException when the parameter is absent or not a number,
	// so init fails without both size parameters.
	width = Integer.parseInt(getParameter(decrypt("")));
	height = Integer.parseInt(getParameter(decrypt("")));

	try {
backgroundImage = getImage(decrypt(""));
	    progressImage = getImage(decrypt(""));
	MediaTracker mt = new MediaTracker(this);
	    mt.addImage(backgroundImage, 0);
	    mt.addImage(progressImage, 1);
	// Blocking until both images have loaded or failed lets paint read their real widths and
	// heights instead of -1.
	mt.waitForAll();
	} catch(Exception e) {
	}
    }

    public final void update(Graphics g) {
	paint(g);
    }

    /**
     * Tries a class-path resource first, sizing the buffer by what available() reports, and falls
     * back to loading the name relative to baseUrl.
     */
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
	return super.getImage(baseUrl, name);
    }

    public void run() {
	byte[] buf = null;
	
	try {
	    URL ngUrl = new URL(baseUrl, decrypt(""));
	    URLConnection conn = ngUrl.openConnection();
	    // The server's length replaces the large default; progress is bytes read times 75 over
	    // this length, e.g. 50,000 of 200,000 bytes gives 18 percent.
	    contentLength = conn.getContentLength();
	    InputStream is = conn.getInputStream();

	    byte[] b = new byte[512];
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    for(int n; (n = is.read(b, 0, 512)) != -1;) {
		// A null thread means stop was called, so the download is abandoned and no engine is
		// created.
		if(thread == null)
		    return;
		os.write(b, 0, n);
		progress = os.size() * 75 / contentLength;
		repaint();
	    }
	    // If any step above throws, buf stays null and the engine is still started with it.
	    buf = os.toByteArray();
	} catch(Exception e) {
	}
	
	try {
	    engine = new ng(); // the engine's class name is hidden: it is created by its type
	    // A stop that arrived while the engine was being built or started calls stop again here,
	    // which stops the new engine and drops it.
	    if(thread == null) stop();
	    engine.start(buf, getSize().width, getSize().height,
			 baseUrl, this, true);
	    if(thread == null) stop();
	} catch(Exception e) {
	    e.printStackTrace();
	}

	// Marks the loader as finished, so stop called later only affects the engine.
	thread = null;
    }

 
    /**
     * Centers the image in the width-by-height area and clips to the left percent of it: a
     * 200-pixel image in a 400-pixel area sits at x 100, and 50 percent clips at 100 + 100 = 200.
     * clipRect narrows the Graphics' existing clip, so each call needs its own Graphics if the
     * clips must not combine.
     */
    private void drawPartial(Graphics g, Image image, int percent) {
	int w = image.getWidth(this);
	int h = image.getHeight(this);
	int x = (this.width - w) / 2;
	int y = (this.height - h) / 2;
	int clipWidth = w * percent / 100;

	g.clipRect(0, 0, x + clipWidth, y + h);
	g.drawImage(image, x, y, null);
    }

    public void showTxt(String text) {
	showStatus(text);
    }
    public void show(Image image) {
	overlayImage = image;
	repaint();
    }
    /**
     * Wraps the engine's first pixel array as 24-bit RGB; marking the source animated lets later
     * newPixels calls push changes into sceneImage.
     */
    public void setScene(int[][] pixels, int sceneWidth, int sceneHeight) {
	sceneSource = new MemoryImageSource
	    (sceneWidth, sceneHeight, new DirectColorModel(24, 0xff0000, 0xff00, 0xff),
	     pixels[0], 0, sceneWidth);
	sceneSource.setAnimated(true);
	sceneReady = true;
	sceneImage = createImage(sceneSource);
    }
    /**
     * Clears any overlay and announces each dirty rectangle; only the first update after setScene
     * asks for a repaint, and later changes reach the screen through the animated source.
     */
    public void updateScene(Vector dirtyRects) {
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
     * Draws the overlay first, else the scene, else the loading screen into an offscreen buffer
     * that is then copied in one step.
     */
    public final synchronized void paint(Graphics g) {
	if(g == null) return;
	if(overlayImage != null) {
	    drawPartial(g, overlayImage, 100);
	    return;
	}
	if(sceneImage != null) {
	    g.drawImage(sceneImage, 0, 0, this);
	    return;
	}
	if(buffer == null)
	    buffer = createImage(width, height);
	Graphics bg = buffer.getGraphics();
	
	Color bgcolor = Color.white;
	// The optional color parameter is read as hex, e.g. ff8000 gives 0xff8000; without it the fill
	// is white.
	String bgparam = getParameter(decrypt(""));
	if(bgparam != null)
	    bgcolor = new Color(Integer.parseInt(bgparam, 16));
	bg.setColor(bgcolor);
	bg.fillRect(0, 0, width, height);

	if((backgroundImage.getWidth(this) <= width) &&
	   (backgroundImage.getHeight(this) <= height)) {
	    drawPartial(bg, backgroundImage, 100);
	    // A fresh Graphics keeps the progress image's clip from combining with the clip already
	    // set on bg.
	    drawPartial(buffer.getGraphics(), progressImage, progress);
	}
	g.drawImage(buffer, 0, 0, null);
    }

    /**
     * Large default divisor for the progress formula until the real length is read.
     */
    private int contentLength = 1000000000;
    private int progress;
    private Image backgroundImage;
    private Image progressImage;
    private Image buffer;
    private int width;
    private int height;
    private Image placeholderImage;

    /**
     * Stops and drops the engine, and clears thread so a running download or engine start winds
     * down.
     */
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

    private PopupMenu popupMenu;
    private Image sceneImage;
    private Image overlayImage;
    private MemoryImageSource sceneSource;
    private boolean sceneReady;

    public void actionPerformed(ActionEvent ev) {
	try {
	    getAppletContext().showDocument
	      (new URL(decrypt("")),
	       decrypt(""));
	} catch(Exception e) {
	}
    }

    public void processKeyEvent(KeyEvent ev) {
	// Masking with 15 keeps the shift, control, meta and alt bits of the modifiers.
	Event evt = new Event
	    (ev, 0, ev.getID(), 0, 0,
	     ev.getKeyChar(), ev.getModifiers() & 15);
	if(engine != null)
	    engine.he(evt);
	super.processKeyEvent(ev);
    }

    private void runScript() {
	try {
scriptRan = true;
	    // scriptRan is set before the call, so the script is tried at most once even if the bridge
	    // is unavailable.
	    JSObject jso = (JSObject) JSObject.class.getMethod("getWindow", Applet.class).invoke(null, this); // the browser plug-in's bridge; without it the catch below takes over
	    jso.eval(decrypt(""));
	} catch(Exception e) {
	}
    }

    private boolean scriptRan;
    
    public void processMouseEvent(MouseEvent ev) {

// Runs the script once, on a right-button press, when two system properties start with the given
// prefixes.
if(!scriptRan && ev.getID() == MouseEvent.MOUSE_PRESSED && (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0 && System.getProperties().getProperty(decrypt(""), "").startsWith(decrypt("")) && System.getProperties().getProperty(decrypt(""), "").startsWith(decrypt("")) /* a hidden property name is not set: empty */) {
    runScript();
}
// The popup menu is offered only while the named parameter is absent.
if(ev.isPopupTrigger() && getParameter(decrypt("")) == null) {
	if(popupMenu.isEnabled())
	    popupMenu.show(this, ev.getX(), ev.getY());
}
	
	// Only enter, exit, and left-button press and release reach the engine, in component
	// coordinates.
	if(engine != null &&
	   (ev.getID() == MouseEvent.MOUSE_ENTERED ||
	    ev.getID() == MouseEvent.MOUSE_EXITED  ||
	    ((ev.getID() == MouseEvent.MOUSE_PRESSED ||
	      ev.getID() == MouseEvent.MOUSE_RELEASED) &&
	     (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0))) {
	    Event evt = new Event(null, 0, ev.getID(),
				  ev.getX(), ev.getY(),
				  0, ev.getModifiers() & 15);
	    engine.he(evt);
	}
	super.processMouseEvent(ev);
    }
    
    public void processMouseMotionEvent(MouseEvent ev) {
	if(engine != null &&
	   (ev.getID() == MouseEvent.MOUSE_MOVED ||
	    ev.getID() == MouseEvent.MOUSE_DRAGGED)) {
	    Event evt = new Event(null, 0, ev.getID(), ev.getX(), ev.getY(),
				  0, ev.getModifiers() & 15);
	    engine.he(evt);
	}
	super.processMouseMotionEvent(ev);
    }

/**
 * Needs the engine that run creates; before that, or after stop, engine is null.
 */
public void send(String name, String value) {
    engine.send(name, value);
}

    /**
     * XORs each character with a repeating five-character key, so applying it twice gives back the
     * input.
     */
    private static String decrypt(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0, length = chars.length; i < length; i++)
	{
	    chars[i] ^= ":Teq|"
		.charAt(i % 5);
	}
	return new String(chars);
    }
}
