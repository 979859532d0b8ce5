/*
 * Paints menu item text split at the first '['. The part before it goes at the normal text
 * position. The part after it is drawn in a bold copy of the current font at a fixed offset from
 * the item's right edge. Disabled items use a colour from UIManager when that key holds a Color;
 * otherwise they get an etched look, drawn twice in brighter and darker background shades one
 * pixel apart. Enabled items use the selection foreground when armed or when an open menu, and
 * draw the shortcut dark gray unless armed.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuItemUI;

//-------------------------------------------------------------------------------------------------
// Draw shortcut or other text with alternate font on right half.
//-------------------------------------------------------------------------------------------------
public class ShortcutMenuItemUI extends BasicMenuItemUI
{
	final Port port;

	public ShortcutMenuItemUI(Port port) { this.port = port; }

	protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text)
	{
		ButtonModel model = menuItem.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemIndex = menuItem.getDisplayedMnemonicIndex();

		int shortcutPos = 0;
		Font font = g.getFont();
		String modifiedFamily = font.getFamily();
		// Same family and size in bold, used only for the shortcut part.
		Font modifiedBoldFont = new Font(modifiedFamily, Font.BOLD, font.getSize());

		String topic = "";
		String shortcut = "";

		boolean hasShortcut = text.indexOf('[') != -1;

		// Split text into topic and shortcut at "[", and remember position where to paint shortcut
		if (hasShortcut) {
			// Everything after the first '[' becomes the shortcut, so "Save[Ctrl+S]" gives the
			// topic "Save" and the shortcut "Ctrl+S]".
			int index = text.indexOf('[');
			topic = text.substring(0,index);
			shortcut = text.substring(index+1);
			// The shortcut starts 90 pixels left of the item's right edge, whatever the text
			// width; an item 200 wide paints it at x 110.
			shortcutPos = menuItem.getSize().width - 90;
		} else { // no shortcut
			topic = text;
		}
		if (!model.isEnabled()) { // Disabled state
			// The Color stored under the decoded key is used when present, and the same key is
			// then read back through getColor.
			if(UIManager.get(decode("")) instanceof Color) {
				g.setColor(UIManager.getColor(decode("")));
				BasicGraphicsUtils.drawStringUnderlineCharAt(g,topic,mnemIndex, textRect.x, textRect.y + fm.getAscent());
				// shortcut
				if (hasShortcut) {
					g.setFont(modifiedBoldFont);
					// The mnemonic index of the whole text is reused on the shortcut string, so it
					// underlines the character at that same index within the shortcut.
					BasicGraphicsUtils.drawStringUnderlineCharAt(g,shortcut,mnemIndex, shortcutPos, textRect.y + fm.getAscent());
					// The original font is put back so the topic of later painting is not drawn
					// bold.
					g.setFont(font);
				}
			}
			else {
				g.setColor(menuItem.getBackground().brighter());
				BasicGraphicsUtils.drawStringUnderlineCharAt(g,topic,mnemIndex, textRect.x, textRect.y + fm.getAscent());
				// shortcut
				if (hasShortcut) {
					g.setFont(modifiedBoldFont);
					BasicGraphicsUtils.drawStringUnderlineCharAt(g,shortcut,mnemIndex, shortcutPos, textRect.y + fm.getAscent());
					g.setFont(font);
				}

				// A second pass, one pixel up and left in a darker shade over the brighter one,
				// gives the etched disabled look.
				g.setColor(menuItem.getBackground().darker());
				BasicGraphicsUtils.drawStringUnderlineCharAt(g,topic,mnemIndex, textRect.x - 1, textRect.y + fm.getAscent() - 1);
				// shortcut
				if (hasShortcut) {
					g.setFont(modifiedBoldFont);
					BasicGraphicsUtils.drawStringUnderlineCharAt(g,shortcut, mnemIndex, shortcutPos - 1, textRect.y + fm.getAscent() - 1);
				}
			}
		}
		else { // Normal state
			if (model.isArmed() || (menuItem instanceof JMenu && model.isSelected())) {
				// selectionForeground is the BasicMenuItemUI field; when not armed, the colour
				// already set on the Graphics is kept.
				g.setColor(selectionForeground); // Uses protected field.
			}
			BasicGraphicsUtils.drawStringUnderlineCharAt(g,topic,mnemIndex, textRect.x, textRect.y + fm.getAscent());
			// shortcut
			if (hasShortcut) {
				// An armed item keeps the selection foreground for its shortcut; other items get a
				// fixed dark gray.
				if (!model.isArmed()) {
					g.setColor(Color.gray.darker().darker());
				}
				g.setFont(modifiedBoldFont);
				BasicGraphicsUtils.drawStringUnderlineCharAt(g,shortcut, mnemIndex, shortcutPos, textRect.y + fm.getAscent());
			}
		}
	}

    /**
     * XORs each character with one of five fixed keys, chosen by its index modulo 5; index 7 uses
     * the third key. Running it twice returns the input.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int j = 0; j < length; j++) {
            int pos = j;
            char ch = chars[pos];
            int key;
            switch (j % 5) {
                case 0 : key = 92; break;
                case 1 : key = 118; break;
                case 2 : key = 114; break;
                case 3 : key = 123; break;
                default : key = 39; break;
            }
            chars[pos] = (char) (ch ^ key);
        }
        return new String(chars);
    }
}
