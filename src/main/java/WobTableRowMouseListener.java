/*
 * Gives each table row two mouse actions on the WobModel it shows. A popup trigger on release
 * selects that model alone and opens its popup at the pointer. A double click selects it alone and
 * opens its properties.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WobTableRowMouseListener
   extends MouseAdapter {
   final SelectionTable table;


   WobTableRowMouseListener(SelectionTable table) {
      this.table = table;
   }

   public void mouseReleased(MouseEvent event) {
      if (event.isPopupTrigger()) {
         int row = this.table.rowAtPoint(event.getPoint());
         // rowAtPoint gives -1 below the last row, so such releases do nothing.
         if (row != -1) {
            WobModel model = SelectionTable.getRowModel(this.table).getModelAt(row);
            this.table.getOwner().getModel().getSelectionManager().clearSelection();
            model.setSelected(true);
            model.showPopup(event.getX(), event.getY(), this.table);
         }
      }

   }

   public void mouseClicked(MouseEvent event) {
      if (event.getClickCount() >= 2) {
         int row = this.table.rowAtPoint(event.getPoint());
         if (row != -1) {
            WobModel model = SelectionTable.getRowModel(this.table).getModelAt(row);
            // This path clears the selection through the row model's own manager, while the popup
            // path uses the manager of the table owner's model.
            model.getSelectionManager().clearSelection();
            model.setSelected(true);
            model.showProperties(null);
         }
      }

   }
}
