import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClearSelectionListener2 extends MouseAdapter
{
	final ModelTablesPanel owner;
	
	ClearSelectionListener2( ModelTablesPanel o )
	{
		owner = o;
	}

	public void mousePressed( MouseEvent me )
	{
		ModelTablesPanel.getPortTable( owner ).clearSelection();
	}
}
