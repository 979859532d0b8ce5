/*
 * Action that stays disabled until a listener is attached and, while one is, forwards each
 * activation to it as a new event carrying this action and its stored id.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ListenerAction extends AbstractAction {
   ActionListener listener;
   int actionId;
   final MainWindow mainFrame;

   public ListenerAction(MainWindow mainFrame, String name, String shortDescription, ImageIcon icon, int actionId, KeyStroke accelerator) {
      super(name, icon);

      this.mainFrame = mainFrame;
      this.actionId = actionId;

      putValue(decodeString(""), shortDescription);
      putValue(decodeString(""), shortDescription);

      // The accelerator value is stored only when one is given.
      if (accelerator != null)
         putValue(decodeString(""), accelerator);

      // Starts disabled; setListener enables it and clearListener disables it again, so the
      // enabled state follows whether a listener is set.
      setEnabled(false);
   }

   public void setListener(ActionListener listener) {
      this.listener = listener;
      setEnabled(true);
   }

   public void clearListener() {
      listener = null;
      setEnabled(false);
   }

   public void actionPerformed(ActionEvent e) {
      if (listener != null) {
         // The incoming event is not passed on: the listener receives this action as the source,
         // actionId as the event id and an empty command string.
         listener.actionPerformed(new ActionEvent(this, actionId, ""));
      }
   }

   private static String decodeString(String encoded) {
char [] chars = encoded.toCharArray(); for (int count=0 ; count<chars.length ; count++) switch (count%5) {case 0 : chars[count] = (char) (chars[count] ^ 'X'); break; case 1 : chars[count] = (char) (chars[count] ^ '4'); break; case 2 : chars[count] = (char) (chars[count] ^ 'A'); break; case 3 : chars[count] = (char) (chars[count] ^ 'u'); break; default : chars[count] = (char) (chars[count] ^ 0x06); break;}
return new String(chars);
}

}
