/*
 * Shows an ng engine's scene on the default screen in full-screen mode and forwards the user's
 * keyboard and mouse input to it. The constructor loads properties from a class resource, makes
 * this undecorated frame the device's full-screen window with a single-buffer strategy, paints it
 * black, and starts a background thread. That thread reads a data stream found relative to the
 * document base into memory and passes it, with the frame size and this player, to the engine's
 * start. setScene wraps the engine's pixel array as an image and fixes a centred,
 * aspect-preserving screen rectangle, and updateScene repaints the changed parts of that
 * rectangle. Input events become legacy Event objects in scene coordinates for engine.he;
 * updateScene and the mouse handlers read state that setScene creates, so setScene must run first.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.Vector;


public class WFPlayerFullScreen extends Frame implements WFPlayer, ActionListener, Runnable {

    /**
     * Created by run and cleared by stop; while it is null, input events are not forwarded.
     */
    private NGInterface engine;
    /**
     * Non-null while the loader thread runs; stop sets it to null, which makes the download loop
     * in run return early.
     */
    private Thread thread;
    /**
     * Scene size in engine pixels, set by setScene and used as divisors in both coordinate
     * mappings.
     */
    private int sceneWidth;
    private int sceneHeight;
    private URL documentBase;
    private Image image;
    private Properties properties;
    private GraphicsDevice device;
    /**
     * Screen rectangle the scaled scene fills, centred with black bars on the longer axis.
     */
    private Rectangle sceneBounds;
    private Image sceneImage;
    private Image backBuffer;
    /**
     * Text that updateScene draws over the top-left corner; null draws nothing.
     */
    private String status;
    /**
     * True until the first updateScene has blacked out the whole screen.
     */
    private boolean clearBackBuffer = true;

    public URL getDocumentBase() {
        return documentBase;
    }

    public String getParameter(final String key) {
        return properties.getProperty(key);
    }

    /**
     * Order matters: the frame must be undecorated before setFullScreenWindow makes it
     * displayable, and createBufferStrategy needs a displayable component. The loader thread
     * starts last, once the buffer strategy that show and updateScene use exists. If loading the
     * properties fails, the stack trace is printed and the Properties stay empty, so getParameter
     * returns null.
     */
    public WFPlayerFullScreen(final GraphicsDevice device, final GraphicsConfiguration gc) {
        super(gc);
        this.device = device;
        // key, mouse and mouse motion events
        this.enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        documentBase = this.getClass().getResource(decodeString(""));
        properties = new Properties();
        try {
            final InputStream is = this.getClass().getResourceAsStream(decodeString(""));
            properties.load(is);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.setUndecorated(true);
        this.setIgnoreRepaint(true);
        device.setFullScreenWindow(this);
        this.createBufferStrategy(1);
        final BufferStrategy bs = this.getBufferStrategy();
        final Graphics g = bs.getDrawGraphics();
        if (!bs.contentsLost()) {
            g.setColor(Color.black);
            // The oversized rectangle covers the whole screen without reading its size.
            g.fillRect(0, 0, 10000, 10000);
        }
        this.start();
    }

    public PopupMenu getPopup() {
        return null;
    }

    public static void main(final String[] args) {
        final GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice device = env.getDefaultScreenDevice();
        final GraphicsConfiguration gc = device.getDefaultConfiguration();
        // The constructor starts the loader thread itself, so nothing more is needed here.
        new WFPlayerFullScreen(device, gc);
    }

    public void showStatus(String txt) {
    }

    public void setBrowser(final File programFile) {
    }

    public void showDocument(final URL url, final String string) {
    }

    public void setP(final int n) {
    }

    public Container getCmp() {
        return this;
    }

    public void actionPerformed(final ActionEvent ae) {
    }

    public Image getImage(final String txt) {
        // The image is only created here and loads asynchronously, unlike getImage(URL), which
        // waits for it.
        return Toolkit.getDefaultToolkit().createImage(txt);
    }

    /**
     * If the download is interrupted by stop, the method returns without creating an engine. Any
     * other download failure is swallowed, and the engine is still started with data left null.
     */
    public void run() {
        byte[] data = null;
        try {
            final URL url = new URL(documentBase, decodeString(""));
            final URLConnection con = url.openConnection();
            final InputStream is = con.getInputStream();
            final byte[] inBuf = new byte[512];
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            int amountRead;
            while ((amountRead = is.read(inBuf, 0, 512)) != -1) {
                if (thread == null) {
                    return;
                }
                out.write(inBuf, 0, amountRead);
            }
            data = out.toByteArray();
        }
        catch (Exception e) {}
        try {
            engine = new ng();
            engine.start(data, this.getSize().width, this.getSize().height, documentBase, this, true);
            // If stop ran while engine.start was executing, thread is already null, so stop is
            // called again to stop the engine that now exists.
            if (thread == null) {
                this.stop();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Marks loading as finished.
        thread = null;
    }

    public void show(final Image image) {
        final BufferStrategy bs = this.getBufferStrategy();
        final Graphics2D g = (Graphics2D)bs.getDrawGraphics();
        if (!bs.contentsLost()) {
            final int w = image.getWidth(this);
            final int h = image.getHeight(this);
            // Centres the image. For example, a 640x480 image on a 1024x768 screen is drawn at
            // (192,144).
            g.drawImage(image, (this.getSize().width - w) / 2, (this.getSize().height - h) / 2, null);
            bs.show();
            g.dispose();
        }
    }

    public void showTxt(final String txt) {
        status = txt;
    }

    /**
     * The smaller of the two ratios keeps the aspect ratio. For a 1024x768 screen and a 320x200
     * scene, scaleX is 3.2 and scaleY is 3.84, so the scale is 3.2 and sceneBounds is
     * (0,64,1024,640).
     */
    public void setScene(final int[][] pixels, final int width, final int height) {
        sceneWidth = width;
        sceneHeight = height;
        final double scaleX = this.getSize().getWidth() / width;
        final double scaleY = this.getSize().getHeight() / height;
        final double scale = Math.min(scaleX, scaleY);
        final int scaledWidth = (int)(scale * width);
        final int scaledHeight = (int)(scale * height);
        sceneBounds = new Rectangle((this.getSize().width - scaledWidth) / 2, (this.getSize().height - scaledHeight) / 2, scaledWidth, scaledHeight);
        // The DataBufferInt wraps pixels[0] directly, so the engine's later writes to that array
        // show up in sceneImage without another setScene. The scanline stride is width, so
        // pixels[0] must hold at least width*height packed RGB ints. Only row 0 of the array is
        // read.
        final WritableRaster raster = Raster.createPackedRaster(new DataBufferInt(pixels[0], pixels[0].length), width, height, width, new int[] { 16711680, 65280, 255 }, null);
        final DirectColorModel colorModel = new DirectColorModel(24, 16711680, 65280, 255);
        sceneImage = new BufferedImage(colorModel, raster, false, null);
    }

    public void updateScene(final Vector updateRects) {
        final BufferStrategy bs = this.getBufferStrategy();
        final Graphics2D g = (Graphics2D)bs.getDrawGraphics();
        if (!bs.contentsLost()) {
            // The first update clears the black bars around sceneBounds, which no scene draw
            // touches.
            if (clearBackBuffer) {
                backBuffer = null;
                g.setColor(Color.black);
                g.fillRect(0, 0, this.getSize().width, this.getSize().height);
                clearBackBuffer = false;
            }
            for (int i = 0; i < updateRects.size(); ++i) {
                final Rectangle s = toScreenRect((Rectangle)updateRects.elementAt(i));
                // The whole scaled scene is drawn through a clip, so only the mapped dirty area
                // changes. clipRect intersects with the current clip, so resetting it afterwards
                // keeps each rectangle independent of the previous one.
                g.clipRect(s.x, s.y, s.width, s.height);
                g.drawImage(sceneImage, sceneBounds.x, sceneBounds.y, sceneBounds.width, sceneBounds.height, null);
                g.setClip(null);
            }
            if (status != null) {
                // The status box is 65x15 pixels, and the text baseline sits at y=13.
                g.setColor(Color.black);
                g.fillRect(0, 0, 65, 15);
                g.setColor(Color.white);
                g.drawString(status, 2, 13);
            }
            bs.show();
            g.dispose();
        }
    }

    /**
     * Maps a scene rectangle to screen pixels and pads it by one pixel on each side to absorb
     * rounding. With the bounds above, (10,10,5,5) maps x to 32 and y to 32+64=96; the width
     * 5*1024/320 is 16, plus 2, giving (31,95,18,18).
     */
    private Rectangle toScreenRect(final Rectangle r) {
        final int x = (int)(r.getX() * sceneBounds.width / sceneWidth + sceneBounds.getX());
        final int y = (int)(r.getY() * sceneBounds.height / sceneHeight + sceneBounds.getY());
        return new Rectangle(x - 1, y - 1, r.width * sceneBounds.width / sceneWidth + 2, r.height * sceneBounds.height / sceneHeight + 2);
    }

    /**
     * Clearing thread also tells a running download loop in run to give up.
     */
    public void stop() {
        if (engine != null) {
            engine.stop();
            engine = null;
        }
        thread = null;
    }

    public Image getImage(final URL url) {
        try {
            // Blocks until the image is loaded. Any exception, including an interrupt, is printed
            // and null is returned.
            final MediaTracker mediatracker = new MediaTracker(this);
            final Image image = Toolkit.getDefaultToolkit().getImage(url);
            mediatracker.addImage(image, 0);
            mediatracker.waitForAll();
            return image;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void start() {
        // Creates a new thread on each call; run clears the field when it finishes.
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void processKeyEvent(final KeyEvent event) {
        // Escape quits
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            System.exit(0);
        }
        // The mask 0xF keeps the shift, ctrl, meta and alt bits of the legacy modifiers. The event
        // is passed on to super, so ordinary AWT listeners still receive it.
        final Event evt = new Event(event, 0L, event.getID(), 0, 0, (int)event.getKeyChar(), event.getModifiers() & 0xF);
        if (engine != null) {
            engine.he(evt);
        }
        super.processKeyEvent(event);
    }

    /**
     * Inverse of toScreenRect; the offset is cast to int before scaling. With bounds
     * (0,64,1024,640) and a 320x200 scene, the screen point (512,384) becomes (512*320/1024,
     * 320*200/640) = (160,100). Points in the black bars give out-of-range values, which are not
     * clamped.
     */
    private Point toScenePoint(final Point p) {
        final int sceneX = (int)(p.getX() - sceneBounds.getX()) * sceneWidth / sceneBounds.width;
        final int sceneY = (int)(p.getY() - sceneBounds.getY()) * sceneHeight / sceneBounds.height;
        return new Point(sceneX, sceneY);
    }

    @Override
    public void processMouseEvent(final MouseEvent event) {
        // Enter and exit events are always forwarded. Presses and releases are forwarded only when
        // the modifiers include BUTTON1_MASK, and clicks are not forwarded at all.
        if (engine != null && (event.getID() == MouseEvent.MOUSE_ENTERED || event.getID() == MouseEvent.MOUSE_EXITED || ((event.getID() == MouseEvent.MOUSE_PRESSED || event.getID() == MouseEvent.MOUSE_RELEASED) && (event.getModifiers() & InputEvent.BUTTON1_MASK) != 0))) {
            final Point scenePoint = toScenePoint(event.getPoint());
            final Event evt = new Event(null, 0L, event.getID(), scenePoint.x, scenePoint.y, 0, event.getModifiers() & 0xF);
            engine.he(evt);
        }
        super.processMouseEvent(event);
    }

    @Override
    public void processMouseMotionEvent(final MouseEvent event) {
        // Moves and drags are forwarded in scene coordinates and are not filtered by button.
        if (engine != null && (event.getID() == MouseEvent.MOUSE_MOVED || event.getID() == MouseEvent.MOUSE_DRAGGED)) {
            final Point scenePoint = toScenePoint(event.getPoint());
            final Event evt = new Event(null, 0L, event.getID(), scenePoint.x, scenePoint.y, 0, event.getModifiers() & 0xF);
            engine.he(evt);
        }
        super.processMouseMotionEvent(event);
    }

    // XOR with a repeating five-value key
    private static String decodeString(final String input) {
        // Each character is XORed with the key chosen by its index modulo 5, so the length is
        // unchanged and applying the routine twice restores the input.
        final char[] chars = input.toCharArray();
        for (int length = chars.length, index = 0; index < length; ++index) {
            final char ch = chars[index];
            int key = 0;
            switch (index % 5) {
                case 0: {
                    key = 115;
                    break;
                }
                case 1: {
                    key = 66;
                    break;
                }
                case 2: {
                    key = 108;
                    break;
                }
                case 3: {
                    key = 52;
                    break;
                }
                default: {
                    key = 71;
                    break;
                }
            }
            chars[index] = (char)(ch ^ key);
        }
        return new String(chars);
    }
}
