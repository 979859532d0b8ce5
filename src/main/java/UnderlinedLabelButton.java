import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;

   final class UnderlinedLabelButton extends JButton {
      UnderlinedLabelButton(KeyEntryDialog owner, String text) {super(text);this.owner = owner;}
		final KeyEntryDialog owner;
      public void paint(Graphics g) {
         super.paint(g);
         Rectangle rect = g.getClipBounds();
         g.drawLine 
            (   0,
               (int) rect.height-((int) getFontMetrics(getFont()).getDescent()),
               (getFontMetrics(getFont()).stringWidth(getText())), 
               (int) rect.height-((int) getFontMetrics(getFont()).getDescent()));
      }

   }
