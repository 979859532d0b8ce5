import java.awt.Container;
import java.awt.Image;
import java.net.URL;
import java.util.Vector;

/**
 * What the engine asks of the program that hosts it: the applet, the
 * full-screen frame, the component and the image generator.
 */
public interface WFPlayer {
   String getParameter(String key);

   void showDocument(URL url, String target);

   Container getCmp();

   /** Shows how far the loading has got, in percent. */
   void setP(int percent);

   void showTxt(String text);

   void show(Image image);

   void setScene(int[][] pixels, int width, int height);

   void updateScene(Vector dirtyRects);
}
