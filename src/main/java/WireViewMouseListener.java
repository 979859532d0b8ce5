/*
 * Handles mouse input on a wire view: presses select the wire, popup triggers open the wire's
 * menu, and entering sets a tooltip that names the connected ports. Selection goes through the
 * source wob's selection manager, and the view takes focus on every press.
 */
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WireViewMouseListener extends MouseAdapter {
   final WireView view;

   WireViewMouseListener(WireView view) {
      this.view = view;
   }

   public void mousePressed(MouseEvent event) {
      int shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      // With the platform menu-shortcut modifier held (Ctrl, or Command on macOS), a press toggles
      // this wire and keeps other selections; otherwise the selection is replaced by this wire
      // alone.
      if ((event.getModifiers() & shortcutMask) == shortcutMask) {
         this.view.getWire().setSelected(!this.view.getWire().isSelected());
      } else {
         this.view.getWire().getSourceWob().getSelectionManager().clearSelection();
         this.view.getWire().setSelected(true);
      }

      this.view.requestFocus();
      // The popup check runs on both press and release because platforms differ in which of the
      // two reports isPopupTrigger.
      if (event.isPopupTrigger()) {
         this.view.getWire().showPopupMenu(event, this.view);
      }

   }

   public void mouseReleased(MouseEvent event) {
      if (event.isPopupTrigger()) {
         this.view.getWire().showPopupMenu(event, this.view);
      }

   }

   public void mouseEntered(MouseEvent event) {
      // A wire between different models gets a tooltip with both wob names as well as both port
      // names; within one model only the two port names are joined.
      if (!WireView.wireOf(this.view).connectsSameModel()) {
         this.view.setToolTipText((new StringBuffer(String.valueOf(this.view.getWire().getSourceWob().getName()))).append("").append(this.view.getWire().getSourcePort().getName()).append(decode("")).append(this.view.getWire().getTargetWob().getName()).append("").append(this.view.getWire().getTargetPort().getName()).toString());
      } else {
         this.view.setToolTipText((new StringBuffer(String.valueOf(this.view.getWire().getSourcePort().getName()))).append(decode("")).append(this.view.getWire().getTargetPort().getName()).toString());
      }

   }

   /**
    * Returns a copy of the string with each character XORed by a mask that cycles through five
    * values by position, so applying it twice gives back the input.
    */
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         int mask;
         switch(i % 5) {
         case 0:
            mask = 53;
            break;
         case 1:
            mask = 24;
            break;
         case 2:
            mask = 124;
            break;
         case 3:
            mask = 33;
            break;
         default:
            mask = 55;
         }

         chars[i] ^= (char)mask;
      }

      return new String(chars);
   }
}
