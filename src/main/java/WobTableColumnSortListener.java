/*
 * Sorts the table by the column under the clicked point. Clicking the current sort column flips
 * the direction between 1 and -1, and a direction of 0 counts as -1 and so becomes 1. Any other
 * column starts at 1.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.table.TableColumnModel;

final class WobTableColumnSortListener
   extends MouseAdapter {
   final SelectionTable table;


   WobTableColumnSortListener(SelectionTable table) {
      this.table = table;
   }

   public void mouseClicked(MouseEvent event) {
      TableColumnModel columnModel = this.table.getColumnModel();
      // getColumnIndexAtX returns -1 for a point outside every column, and that value is passed on
      // to setSortColumn unchanged.
      int column = columnModel.getColumnIndexAtX(event.getX());
      int direction;
      if (column == this.table.sortColumn) {
         direction = this.table.sortDirection == 0 || this.table.sortDirection == -1 ? 1 : -1;
      } else {
         direction = 1;
      }

      this.table.setSortColumn(column, direction);
   }
}
