/*
 * Moves the selected port row of a ModelTablesPanel one place down, selects it at its new row,
 * then calls the panel's clearSelection.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTable;

final class MoveDownRowAction extends AbstractAction {
		final ModelTablesPanel owner;

		MoveDownRowAction(ModelTablesPanel owner, String name, Icon icon) {
			super(name, icon);
			this.owner = owner;
         
		}
		public void actionPerformed(ActionEvent e) {
         // Nothing happens when no port row is selected.
         if (ModelTablesPanel.getPortTable(owner).getSelectedRow() != -1) {
            JTable portTable = ModelTablesPanel.getPortTable(owner);
            int selectedRow = portTable.getSelectedRow();
         
            ((PortWireTableModel) portTable.getModel()).moveDown(selectedRow);
            // For example, row 4 moves to row 5, which is selected before clearSelection runs.
            portTable.setRowSelectionInterval(selectedRow+1, selectedRow+1);
            owner.clearSelection();
         }
      }
	}
