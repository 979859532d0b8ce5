/*
 * Swing action that, when fired, asks the main window's drag-and-drop manager to start a placement
 * for its stored action id at the screen position of the firing component.
 */
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class DragAction extends AbstractAction {
   public int getActionId() {
	return actionId;
}

final WobHandler handler;

   /**
    * Identifies what is placed; it is passed unchanged to startPlacement and exposed through
    * getActionId.
    */
   private int actionId;

   public DragAction(WobHandler handler, String actionText, String shortDescription, String longDescription, ImageIcon icon, int actionId) {
      super(actionText, icon);
		this.handler = handler;
      // The short and long descriptions are stored as action values under keys produced by
      // decodeString.
      putValue(decodeString(""), shortDescription);
      putValue(decodeString(""), longDescription);
      putValue(decodeString(""), longDescription);

      this.actionId = actionId;
   }

   public void actionPerformed(ActionEvent e) {
      // No placement starts while the manager reports its trap as active.
      if (!MainWindow.getDnDManager().isTrapActive()) {
         // getLocation is relative to the parent, so the point is converted to screen coordinates
         // against the parent before use.
         Point where = ((Component) e.getSource()).getLocation();
         SwingUtilities.convertPointToScreen(where,((Component) e.getSource()).getParent());

         // an event id of -1 ties the placement to the source component
         if (e.getID() == -1) {
            MainWindow.getDnDManager().startPlacement(actionId, where.x, where.y, true, (JComponent)e.getSource());
         } else {
            // Any other event id starts an untied placement with no component passed.
            MainWindow.getDnDManager().startPlacement(actionId, where.x, where.y, false, null);
         }
      }
   }

   /**
    * XORs each character with one of five fixed characters, repeating every five positions; the
    * output has the same length as the input.
    */
   private static String decodeString(String encoded) {
char [] chars = encoded.toCharArray(); for (int count=0 ; count<chars.length ; count++) switch (count%5) {case 0 : chars[count] = (char) (chars[count] ^ 'l'); break; case 1 : chars[count] = (char) (chars[count] ^ 'M'); break; case 2 : chars[count] = (char) (chars[count] ^ 'M'); break; case 3 : chars[count] = (char) (chars[count] ^ '\''); break; default : chars[count] = (char) (chars[count] ^ ':'); break;}
return new String(chars);
}
}
