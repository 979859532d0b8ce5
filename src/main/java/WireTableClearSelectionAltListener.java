import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WireTableClearSelectionAltListener
   extends MouseAdapter {
   final WirePortPanel panel;


   WireTableClearSelectionAltListener(WirePortPanel panel) {
      this.panel = panel;
   }

   public void mousePressed(MouseEvent event) {
      WirePortPanel.getWireTable(this.panel).clearSelection();
   }
}
