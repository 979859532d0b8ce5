/*
 * Swing action with a name and icon that, when fired, shows the main help through MainWindow and
 * passes it a string built by the private XOR routine below.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class MainHelpAction extends AbstractAction
{
 final MainWindow wf;

 MainHelpAction (MainWindow wf, String name, Icon icon) { super (name, icon); this.wf = wf; }
 
 
 public void actionPerformed (ActionEvent ae)
 {
  MainWindow.showMainHelp (decodeString (""));
 }
 
 
 /**
  * Returns a string of the same length in which char i is XORed with key char i mod 5, so index 7
  * uses key slot 2.
  */
 private static String decodeString (String s)
 {
  char[] shifty = { 'z', '\020', '(', ':', 'H' };
  char[] chars = s.toCharArray ();
 
  for (int i = 0, len = chars.length; i < len; i++)
   chars[i] ^= (shifty[i % 5]);
 
  return new String (chars);
 } // decodeString
  
  
} // MainHelpAction class
