/*
 * Tracks whether the mouse is held down on a button. If the pointer leaves the button while still
 * held, it fires the given Action once, with the button as the event source. A press sets the flag
 * and a release clears it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;

final class ActionRepeatListener
	extends MouseAdapter
{
	final MainWindow owner;
	
  private final Action action;
  private final JButton button;
  boolean pressed;

  ActionRepeatListener( MainWindow owner, Action action, JButton button )
  {
  	this.owner = owner;
    this.action = action;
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
    // The action must be enabled at the moment of leaving, so a disabled action never fires even
    // while the button is held.
    if( pressed && action.isEnabled() )
    {
      action.actionPerformed( new ActionEvent( button, -1, null ) );
    }
  }
}
