/*
 * Deletes the selected row from the wire table of a ModelTablesPanel or, when no wire row is
 * selected, from its port table, then clears the panel's selection.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class DeleteRowAction extends AbstractAction {
		final ModelTablesPanel owner;

		DeleteRowAction(ModelTablesPanel owner, String name, Icon icon) {
			super(name, icon);
			this.owner = owner;
         
		}
		public void actionPerformed(ActionEvent e) {
         // The wire table is checked first, so when both tables have a selected row only the wire
         // row is deleted. A result of -1 means no selection, and with neither selected nothing
         // happens.
         if (ModelTablesPanel.getWireTable(owner).getSelectedRow() != -1) {
            int selectedTableRow = ModelTablesPanel.getWireTable(owner).getSelectedRow();
            ModelTablesPanel.getWireModel(owner).deleteWire(selectedTableRow);
            owner.clearSelection();
         } else if (ModelTablesPanel.getPortTable(owner).getSelectedRow() != -1) {
            int selectedPortRow = ModelTablesPanel.getPortTable(owner).getSelectedRow();
            ModelTablesPanel.getPortModel(owner).deleteWire(selectedPortRow);
            owner.clearSelection();
         }
      }
	}
