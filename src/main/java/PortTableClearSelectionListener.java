/*
 * Clears the selection of the panel's port table on each mouse press on the component this
 * listener is attached to.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PortTableClearSelectionListener
   extends MouseAdapter {
   final ModelTablesPanel panel;


   PortTableClearSelectionListener(ModelTablesPanel panel) {
      this.panel = panel;
   }

   public void mousePressed(MouseEvent event) {
      ModelTablesPanel.getPortTable(this.panel).clearSelection();
   }
}
