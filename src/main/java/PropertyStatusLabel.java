/*
 * Label that paints its icon and then two text lines over it in black. The first line, at (10,20),
 * shows a type description chosen by comparing a settings value with four known values, with a
 * fallback otherwise. The second line, at (10,35), shows the settings name plus a suffix from
 * Preferences.properties. That suffix is looked up under the key prefix with spaces removed, then
 * the name, then decoded text.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JLabel;

final class PropertyStatusLabel
  extends JLabel
{
  final WobHandler handler;
  private final Properties settings;
  private final String keyPrefix;
  
  PropertyStatusLabel(WobHandler handler, Icon initialIcon, Properties settings, String keyPrefix)
  {
    super(initialIcon);
    this.handler = handler;
    this.settings = settings;
    this.keyPrefix = keyPrefix;
  }
  

  public void paint(Graphics g)
  {
    super.paint(g);
    g.setColor(Color.black);
    
    String type = settings.getProperty(decryptString(""));
    String typeStr;
    if (type.equals(decryptString("")))
    {
      typeStr = decryptString("");
    }
    else if (type.equals(decryptString("")))
    {
      typeStr = decryptString("");
    }
    else if (type.equals(decryptString("")))
    {
      typeStr = decryptString("");
    }
    else if (type.equals(decryptString("")))
    {
      typeStr = decryptString("");
    }
    else {
      typeStr = decryptString("");
    }
    g.drawString(new StringBuffer(decryptString("")).append(typeStr).toString(), 10, 20);
    

    String name = settings.getProperty(decryptString(""));
    
    // Spaces are stripped from the prefix only; for example, prefix "My Prefix" and name "X" give
    // "MyPrefixX" before the decoded part is appended.
    String key = keyPrefix.replaceAll(" ", "") + "" + name;
    String prefix = Preferences.properties.getProperty(new StringBuffer(String.valueOf(key)).append(decryptString("")).toString());
    // A missing entry counts as empty, so the name is shown alone.
    if (prefix == null) {
      prefix = "";
    }
    
    name = name + "" + prefix;
    g.drawString(new StringBuffer(decryptString("")).append(name).toString(), 10, 35);
  }
  
  // XOR with a repeating five-character key
  private static String decryptString(String encoded) {
    // Each character is XORed with the key character at index i % 5; the same call both encodes
    // and decodes.
    char[] charArray = encoded.toCharArray();
    int j = charArray.length; for (int i = 0; i < j; i++)
      charArray[i] = ((char)(charArray[i] ^ "\017l\0052\032".charAt(i % 5)));
    return new String(charArray);
  }
}
