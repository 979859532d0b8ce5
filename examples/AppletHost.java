import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Example host for the player applet, WFPlayerApplet: no browser plug-in or applet viewer runs on this Java,
 * so this frame plays the web page's part. It hands the applet the page's base URL and parameters, then
 * runs init and start, and stop and destroy when the frame is closed.
 *
 * Usage: AppletHost <base URL> [name=value ...]
 */
public class AppletHost extends Frame implements AppletStub, AppletContext {
    final Applet applet;
    private final URL base;
    private final Map<String, String> parameters;
    private final Map<String, InputStream> streams = new HashMap<>();

    AppletHost(Applet applet, URL base, Map<String, String> parameters) {
        this.applet = applet;
        this.base = base;
        this.parameters = parameters;
        applet.setStub(this);
        add(applet);
        setSize(400, 300);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                dispose();
            }
        });
    }

    /** Shows the frame and starts the applet, as a browser does when it opens the page. */
    void open() {
        setVisible(true);
        applet.init();
        applet.start();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int split = args[i].indexOf('=');
            parameters.put(args[i].substring(0, split), args[i].substring(split + 1));
        }
        new AppletHost(new WFPlayerApplet(), new URL(args[0]), parameters).open();
    }

    // the page
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return base;
    }

    public URL getCodeBase() {
        return base;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }

    // the browser
    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("show " + url + " in " + target);
    }

    public void showStatus(String status) {
        setTitle(status);
    }

    public void setStream(String key, InputStream stream) {
        streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }
}
