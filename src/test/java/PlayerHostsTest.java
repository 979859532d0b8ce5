import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;

/** Each host of the player, started as its user starts it, up to where the hidden names stop it. */
class PlayerHostsTest {
    /** The host's engine, once it has begun to load (its resource manager is the first thing load makes). */
    static ng loadingEngine(Object host) throws Exception {
        Field field = host.getClass().getDeclaredField("engine");
        field.setAccessible(true);
        for (int i = 0; i < 200; i++) {
            ng engine = (ng) field.get(host);
            if (engine != null && engine.rm != null) return engine;
            Thread.sleep(50);
        }
        throw new AssertionError("the engine did not load");
    }

    @Test
    void theFullScreenPlayerStartsFromMainAndLoads() throws Exception {
        WFPlayerFullScreen.main(new String[0]);
        WFPlayerFullScreen player = (WFPlayerFullScreen) Gui.waitFor(w -> w instanceof WFPlayerFullScreen);
        assertEquals(getClass().getResource(""), player.getDocumentBase());
        loadingEngine(player);
        player.stop();
        player.dispose();
    }

    @Test
    void theAppletStartsInItsExampleHostAndLoads() throws Exception {
        // the page's parameters are named by hidden strings: one, with the empty name, carries the size
        AppletHost host = new AppletHost(new WFPlayerApplet(), getClass().getResource(""), Collections.singletonMap("", "200"));
        Gui.edt(host::open);
        ng engine = loadingEngine(host.applet);
        assertEquals(new URL(getClass().getResource(""), "200"), engine.rURL);
        Gui.edt(() -> host.dispatchEvent(new java.awt.event.WindowEvent(host, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    void theDebugRunShowsNoHalfBuiltHostWhenItsComponentStopsAtItsSizeParameterAndTheNextRunClosesIt() throws Exception {
        Project project = Editor.open();
        Gui.answer(0); // there are no breakpoints yet
        Gui.edt(() -> project.getRootWobModel().viewTestApplet(false, true));
        // the component reads its width from a parameter whose name is hidden, and none is found
        PluginHostDialog host = WobModel.viewer;
        assertNull(host.pluginContainer);
        assertFalse(host.isShowing());
        assertFalse(WobBreakpointPanel.displayed);
        // the next run closes it first, though the failed component left it without its log check box
        Gui.answer(0);
        Gui.edt(() -> project.getRootWobModel().viewTestApplet(false, true));
        assertFalse(host.isDisplayable());
        Gui.edt(WobModel.viewer::close);
    }

    @Test
    void theImageGeneratorLoadsAndStopsWithoutAScene() throws Exception {
        WFPlayerImageGenerator generator = new WFPlayerImageGenerator();
        Hashtable<String, String> parameters = new Hashtable<>();
        parameters.put("", "64"); // the servlet hands on the request's parameters; their names are hidden
        assertThrows(NullPointerException.class, () -> generator.writeImage(new ByteArrayOutputStream(), parameters));
        ng engine = loadingEngine(generator);
        assertEquals(WFPlayerImageGenerator.class.getResource(""), engine.rURL);
    }

    @Test
    void theServletAnswersThroughJetty() throws Exception {
        Server server = ServletHost.start(0);
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
            assertEquals(200, connection.getResponseCode());
            assertNotNull(connection.getContentType());
        } finally {
            server.stop();
        }
    }
}
