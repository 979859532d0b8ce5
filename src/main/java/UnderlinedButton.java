/*
 * Button for an EntryDialog that, after normal painting, draws a line from x = 0 as wide as its
 * text, one font descent above the bottom of the clip bounds.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;

  final class UnderlinedButton extends JButton {

      UnderlinedButton(EntryDialog owner, String text) {super(text);
			this.owner = owner;}
			final EntryDialog owner;
      public void paint(Graphics g) {
         super.paint(g);
         // The line's height comes from the clip bounds, not from the button size, so it is placed
         // relative to the area being repainted.
         Rectangle rect = g.getClipBounds();
         g.drawLine 
            (   0,
               rect.height-getFontMetrics(getFont()).getDescent(),
               (getFontMetrics(getFont()).stringWidth(getText())), 
               rect.height-getFontMetrics(getFont()).getDescent());
      }
   }
