import java.awt.Event;
import java.net.URL;

/**
 * The engine as its hosts see it.
 */
public interface NGInterface {
   void start(byte[] pre, int w, int h, URL rURL, WFPlayer player, boolean threaded);

   void stop();

   void he(Event event);

   void send(String name, String value);
}
