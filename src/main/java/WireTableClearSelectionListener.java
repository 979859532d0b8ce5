import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WireTableClearSelectionListener
   extends MouseAdapter {
   final WirePortPanel panel;


   WireTableClearSelectionListener(WirePortPanel panel) {
      this.panel = panel;
   }

   public void mousePressed(MouseEvent event) {
      WirePortPanel.getWireTable(this.panel).clearSelection();
   }
}
