/*
 * Hides the selected wire in the front table of the owning PortComparisonDialog, then asks the
 * dialog to resize its columns so they fit the remaining rows.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTable;

final class DeleteItemAction extends AbstractAction {
		final PortComparisonDialog owner;

		DeleteItemAction(PortComparisonDialog owner, String name, Icon icon) {
	super(name, icon);
				this.owner = owner;
}
		public void actionPerformed(ActionEvent e) {
         JTable frontTable;
         // Tab index 0 selects the second table; any other tab index selects the first.
         if (PortComparisonDialog.getTabbedPane(owner).getSelectedIndex() == 0) {
            frontTable = PortComparisonDialog.getSecondTable(owner);
         } else {
            frontTable = PortComparisonDialog.getFirstTable(owner);
         }

         int selectedRow = frontTable.getSelectedRow();
         
         ((WireTableModel) frontTable.getModel()).hideWire(selectedRow);
         
         PortComparisonDialog.resizeColumnsOf(owner);
      }
	}
