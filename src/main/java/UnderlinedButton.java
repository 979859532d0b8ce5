import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;

  final class UnderlinedButton extends JButton {

      UnderlinedButton(EntryDialog owner, String text) {super(text);
			this.owner = owner;}
			final EntryDialog owner;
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
