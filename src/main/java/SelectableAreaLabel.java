/*
 * Name label whose colours follow the selection state and data number of the wob reached through
 * WobNameLabel.getOwnerOf(owner). A selected wob gets a filled bar, dark blue or light blue
 * depending on whether getDataNr is negative, with white text. An unselected wob gets a UIManager
 * colour or dark gray text.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.UIManager;

final class SelectableAreaLabel
  extends JLabel
{
  final WobNameLabel owner;
  
  SelectableAreaLabel(WobNameLabel owner, String text, int textAlignment)
  {
    super(text, textAlignment);
    this.owner = owner;
  }
  
  public void paint(Graphics g)
  {
    if (WobNameLabel.getOwnerOf(owner).getWob().isSelected())
    {
      if (WobNameLabel.getOwnerOf(owner).getWob().getDataNr() < 0)
      {
        // Color(128) is RGB 0x000080, dark blue. The bar runs 40 pixels tall from y=2, two pixels
        // short of the owner's preferred width.
        g.setColor(new Color(128));
        g.fillRect(0, 2, owner.getPreferredSize().width - 2, 40);
        setForeground(Color.white);
      }
      else {
        // Color(33023) is RGB 0x0080FF: green 128, blue 255.
        g.setColor(new Color(33023));
        g.fillRect(0, 2, owner.getPreferredSize().width - 2, 40);
        setForeground(Color.white);
      }
    }
    else if (WobNameLabel.getOwnerOf(owner).getWob().getDataNr() < 0) {
      // the colour's key is hidden and UIManager finds none: setting no colour would repaint on every paint
      Color color = UIManager.getColor(decryptString(""));
      if (color != null) setForeground(color);
    } else {
      // Sets the colour on the owner's label from getLabelOf, not on this label.
      WobNameLabel.getLabelOf(owner).setForeground(Color.darkGray);
    }
    // Painted after the bar so the text lands on top of it.
    super.paint(g);
  }
  
  // XOR with a repeating five-character key
  private static String decryptString(String encoded)
  {
    char[] decoded = encoded.toCharArray();
    int j = decoded.length; for (int i = 0; i < j; i++)
      decoded[i] = ((char)(decoded[i] ^ "\002h#\020&".charAt(i % 5)));
    return new String(decoded);
  }
}
