/*
 * Clears the selection of the panel's wire table on each mouse press; its code matches
 * WireTableClearSelectionListener.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WireTableClearSelectionAltListener
   extends MouseAdapter {
   final ModelTablesPanel panel;


   WireTableClearSelectionAltListener(ModelTablesPanel panel) {
      this.panel = panel;
   }

   public void mousePressed(MouseEvent event) {
      ModelTablesPanel.getWireTable(this.panel).clearSelection();
   }
}
