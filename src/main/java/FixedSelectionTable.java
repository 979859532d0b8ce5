/*
 * A JTable that keeps the ModelTablesPanel it belongs to and adds an isSelectable method whose
 * answer is always false.
 */
import javax.swing.JTable;

//-------------------------------------------------------------------------------------------------
// JTable
//-------------------------------------------------------------------------------------------------
final class FixedSelectionTable extends JTable
{
	final ModelTablesPanel owner;

	FixedSelectionTable(ModelTablesPanel owner) { this.owner = owner; }

	public boolean isSelectable() { return false; }
}
