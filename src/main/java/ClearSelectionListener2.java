/*
 * Clears the selection in the owning ModelTablesPanel's port table whenever the mouse is pressed
 * on the component this listener is attached to.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClearSelectionListener2 extends MouseAdapter
{
	final ModelTablesPanel owner;
	
	ClearSelectionListener2( ModelTablesPanel owner )
	{
		this.owner = owner;
	}

	public void mousePressed( MouseEvent e )
	{
		ModelTablesPanel.getPortTable( owner ).clearSelection();
	}
}
