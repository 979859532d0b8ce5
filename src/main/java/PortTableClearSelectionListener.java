import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PortTableClearSelectionListener
   extends MouseAdapter {
   final WirePortPanel panel;


   PortTableClearSelectionListener(WirePortPanel panel) {
      this.panel = panel;
   }

   public void mousePressed(MouseEvent event) {
      WirePortPanel.getPortTable(this.panel).clearSelection();
   }
}
