/*
 * Renders ng engine frames offscreen and writes them as JPEG, with no window. writeImage takes
 * request parameters in a Hashtable: a time offset in seconds, a reuse flag and an output width.
 * It creates or reuses an engine, moves its clock by setting engine.ft and calling tick, then
 * draws frameImage, scales it and encodes it to the stream. setScene keeps a reference to the
 * engine's pixel array, and updateScene rebuilds frameImage from it, so an updateScene must have
 * happened before writeImage encodes. getParameter prefers request values over properties loaded
 * from a class resource.
 */
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.PopupMenu;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;

public class WFPlayerImageGenerator implements WFPlayer {

    private URL documentBase;
    /**
     * A plain JButton serves as the component for MediaTracker and for getCmp, so no frame is
     * needed.
     */
    private Container container;
    private ng engine;
    private Properties properties;
    private int sceneWidth;
    private int sceneHeight;
    private int[][] pixels;
    private Image frameImage;
    private Hashtable parameters;
    /**
     * Wall-clock base of the engine's timeline; an offset is added to it to get engine.ft.
     */
    private long startTime;
    /**
     * Offset of the previous request; a smaller offset makes writeImage build a new engine.
     */
    private long previousOffset;
    /**
     * Whether an initial tick at startTime has been made for the current engine.
     */
    private boolean timingStarted;

    public URL getDocumentBase() {
        return documentBase;
    }

    /**
     * parameters is assigned only in writeImage, so this relies on writeImage having run first.
     */
    public String getParameter(final String key) {
        final String value = (String)parameters.get(key);
        if (value != null) {
            return value;
        }
        return properties.getProperty(key);
    }

    /**
     * Zero by zero until setScene has run.
     */
    public Dimension getImageDimension() {
        return new Dimension(sceneWidth, sceneHeight);
    }

    public WFPlayerImageGenerator() {
        container = new JButton();
    }

    public PopupMenu getPopup() {
        return null;
    }

    public void writeImage(final OutputStream out, final Hashtable params) {
        parameters = params;
        long offset = 0L;
        final String offsetParam = (String)parameters.get(decodeString(""));
        if (offsetParam != null) {
            // The value is in seconds, so "1.5" gives 1500 ms.
            offset = (long)(1000.0 * Double.parseDouble(offsetParam));
        }
        // Reuse defaults to true; when the parameter is present, it is true only if it equals one
        // decoded value.
        boolean reuse = true;
        final String reuseParam = (String)parameters.get(decodeString(""));
        if (reuseParam != null) {
            reuse = reuseParam.equals(decodeString(""));
        }
        // Going back in time is not attempted: the old engine is shut down and a new one starts
        // with a fresh startTime.
        if (engine == null || !reuse || offset < previousOffset) {
            if (engine != null) {
                engine.shutdown();
            }
            documentBase = this.getClass().getResource(decodeString(""));
            properties = new Properties();
            try {
                final InputStream is = this.getClass().getResourceAsStream(decodeString(""));
                properties.load(is);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Read through getParameter, so request values override the loaded properties.
            final int width = Integer.parseInt(this.getParameter(decodeString("")));
            final int height = Integer.parseInt(this.getParameter(decodeString("")));
            try {
                engine = new ng();
                engine.start(null, width, height, documentBase, this, false);
                engine.load();
                startTime = System.currentTimeMillis();
                timingStarted = false;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        previousOffset = offset;
        // The first time a positive offset is requested, the engine gets one tick at startTime
        // before jumping ahead.
        if (offset > 0L && !timingStarted) {
            engine.ft = startTime;
            engine.tick();
            timingStarted = true;
        }
        // For example, with startTime 1000000 and an offset of 1500, ft becomes 1001500 before the
        // tick.
        engine.ft = startTime + offset;
        engine.tick();
        try {
            final BufferedImage bi = new BufferedImage(sceneWidth, sceneHeight, BufferedImage.TYPE_INT_RGB);
            final Graphics2D biContext = bi.createGraphics();
            biContext.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            biContext.drawImage(frameImage, 0, 0, null);
            int outputWidth = sceneWidth;
            final String outputWidthParam = (String)parameters.get(decodeString(""));
            if (outputWidthParam != null) {
                outputWidth = Integer.parseInt(outputWidthParam);
            }
            // Keeps the aspect ratio with integer division; a 320x200 scene at width 160 gives
            // height 100.
            final int outputHeight = sceneHeight * outputWidth / sceneWidth;
            Image finalImage = bi;
            if (outputWidth != sceneWidth) {
                finalImage = bi.getScaledInstance(outputWidth, outputHeight, Image.SCALE_AREA_AVERAGING);
            }
            // A scaled instance is not a BufferedImage, so it is redrawn into one for the JPEG
            // encoder.
            final BufferedImage finalBi = new BufferedImage(outputWidth, outputHeight, BufferedImage.TYPE_INT_RGB);
            final Graphics2D finalBiContext = (Graphics2D)finalBi.getGraphics();
            finalBiContext.drawImage(finalImage, 0, 0, null);
            final JPEGEncodeParam encodeParam = JPEGCodec.getDefaultJPEGEncodeParam(finalBi);
            encodeParam.setQuality(9.0f, false);
            final JPEGImageEncoder jpegEncoder = JPEGCodec.createJPEGEncoder(out, encodeParam);
            jpegEncoder.encode(finalBi);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Without reuse, the engine is shut down after each image and the next call starts a new
        // one.
        if (!reuse) {
            this.shutDown();
        }
    }

    public void shutDown() {
        // Requires a live engine; afterwards the next writeImage creates a new one.
        engine.shutdown();
        engine = null;
    }

    public void showStatus(String txt) {
    }

    public Image createImage(final int width, final int height) {
        // Offscreen RGB images stand in for component-created ones.
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    public Image getImage(final URL url) {
        try {
            // Blocks until the image is loaded, tracked through the button component. Any
            // exception is printed and null is returned.
            final MediaTracker mediatracker = new MediaTracker(container);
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

    public void showDocument(final URL url, final String string) {
    }

    public Container getCmp() {
        return container;
    }

    public void setP(final int n) {
    }

    public Image getImage(final String txt) {
        return Toolkit.getDefaultToolkit().createImage(txt);
    }

    public void showTxt(final String txt) {
    }

    public void show(final Image image) {
    }

    public void setScene(final int[][] pixels, final int width, final int height) {
        // Keeps the array itself, so later writes to it are seen by updateScene.
        this.pixels = pixels;
        sceneWidth = width;
        sceneHeight = height;
    }

    public void updateScene(final Vector updateRects) {
        // Ignores the dirty rectangles and rebuilds the whole frame from pixels[0], with a
        // scanline stride of sceneWidth and packed 24-bit RGB masks.
        final MemoryImageSource mis = new MemoryImageSource(sceneWidth, sceneHeight, new DirectColorModel(24, 16711680, 65280, 255), pixels[0], 0, sceneWidth);
        frameImage = Toolkit.getDefaultToolkit().createImage(mis);
    }

    // XOR with a repeating five-value key
    private static String decodeString(final String input) {
        // Each character is XORed with the key picked by its index modulo 5, so the routine is its
        // own inverse.
        final char[] chars = input.toCharArray();
        for (int length = chars.length, index = 0; index < length; ++index) {
            final char ch = chars[index];
            int key = 0;
            switch (index % 5) {
                case 0: {
                    key = 66;
                    break;
                }
                case 1: {
                    key = 97;
                    break;
                }
                case 2: {
                    key = 57;
                    break;
                }
                case 3: {
                    key = 58;
                    break;
                }
                default: {
                    key = 54;
                    break;
                }
            }
            chars[index] = (char)(ch ^ key);
        }
        return new String(chars);
    }
}
