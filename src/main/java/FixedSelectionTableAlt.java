import javax.swing.JTable;

//-------------------------------------------------------------------------------------------------
// JTable
//-------------------------------------------------------------------------------------------------
final class FixedSelectionTableAlt extends JTable
{
	final ModelTablesPanel owner;

	FixedSelectionTableAlt(ModelTablesPanel owner) { this.owner = owner; }

	public boolean isSelectable() { return false; }
}
