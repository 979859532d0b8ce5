/*
 * Swing action that, when fired, builds a URL from a string made by the private XOR routine below
 * and hands it to Preferences.openInBrowser.
 */
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

final class WebsiteAction extends AbstractAction
{
 final MainWindow wf;

 WebsiteAction (MainWindow wf, String name) { super (name); this.wf = wf; }
  
 
 public void actionPerformed (ActionEvent ae)
 {
  String address = decodeString ("");
                          
  // A malformed address or a failure to open the browser is caught and only printed, so the action
  // ends quietly.
  try { Preferences.openInBrowser (new URL (address)); }
  catch (Exception e) { e.printStackTrace (); }
 }
 
 
 /**
  * Each char i is XORed with key char i mod 5, so the output always has the same length as the
  * input.
  */
 private static String decodeString (String s)
 {
  char[] shifty = { '\f', 'x', 'g', '4', '\006' };
  char[] chars = s.toCharArray ();
 
  for (int i = 0, len = chars.length; i < len; i++)
   chars[i] ^= (shifty[i % 5]);
 
  return new String (chars);
 } // decodeString
  
  
} // WebsiteAction class
