/*
 * Uses the same press-and-leave pattern as ActionRepeatListener. The action is looked up through
 * WobHandler.getWobAction(-1) each time the pointer leaves the held button, so whatever that
 * lookup returns at that moment is checked for being enabled and then fired.
 */
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class WobActionRepeatListener
	extends MouseAdapter
{
	final MainWindow owner;
	
  private final JButton button;
  boolean pressed;

  WobActionRepeatListener( MainWindow owner, JButton button )
  {
  	this.owner = owner;
    this.button = button;
    this.pressed = false;
  }
  public void mousePressed( MouseEvent e )
  {
  	pressed = true;
  }
  public void mouseReleased( MouseEvent e )
  {
  	pressed = false;
  }
  public void mouseExited( MouseEvent e )
  {
    // The lookup is repeated for the call, so the enabled check and the fired action come from two
    // separate calls.
    if( pressed && WobHandler.getWobAction( -1 ).isEnabled() )
    {
		WobHandler.getWobAction( -1 ).actionPerformed( new ActionEvent( button, -1, null ) );
    }
  }
}
