/*
 * Component for a WobDropPlacer that paints the large image for its imageIndex, then draws over it
 * a second image loaded from a path of three decoded segments joined by the platform file
 * separator.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.File;

import javax.swing.JComponent;

   final class ImagePanel2 extends JComponent {
		ImagePanel2(WobDropPlacer owner, int imageIndex) {
			this.owner = owner;
         this.imageIndex = imageIndex;
		}
		final WobDropPlacer owner;
      private final int imageIndex;
      public void paint(Graphics g) {
         // The image is requested from the toolkit on every paint, and the MediaTracker then
         // blocks until it has loaded so that drawImage has the full data.
         Image image = MainWindow.mainFrame.getToolkit().getImage(new StringBuffer(decodeString("")).append(File.separator).append(decodeString("")).append(File.separator).append(decodeString("")).toString());
         MediaTracker mt = new MediaTracker(MainWindow.mainFrame);
         mt.addImage(image, 0);
         try {
            // waitForAll(0) waits with no timeout; any exception is printed and painting goes on
            // with whatever has loaded.
            mt.waitForAll(0);
         } catch (Exception exc) {
            exc.printStackTrace();
         }
            int x=0, y = 0;
         // The large image is drawn at y = 9 first, so the loaded image drawn at the origin lies
         // on top of it.
         g.drawImage(WobHandler.getLargeImage(imageIndex), 0, 9, this);
         g.drawImage(image, x, y, this);
      }

   private static String decodeString(String encoded) {
char [] chars = encoded.toCharArray(); for (int count=0 ; count<chars.length ; count++) switch (count%5) {case 0 : chars[count] = (char) (chars[count] ^ 0x1d); break; case 1 : chars[count] = (char) (chars[count] ^ 0x1e); break; case 2 : chars[count] = (char) (chars[count] ^ ';'); break; case 3 : chars[count] = (char) (chars[count] ^ 0x33); break; default : chars[count] = (char) (chars[count] ^ ' '); break;}
return new String(chars);
}

   }
