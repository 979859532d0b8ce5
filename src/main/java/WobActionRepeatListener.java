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

  WobActionRepeatListener( MainWindow o, JButton button )
  {
  	owner = o;
    this.button = button;
    this.pressed = false;
  }
  public void mousePressed( MouseEvent me )
  {
  	pressed = true;
  }
  public void mouseReleased( MouseEvent me )
  {
  	pressed = false;
  }
  public void mouseExited( MouseEvent me )
  {
    if( pressed && WobHandler.getWobAction( -1 ).isEnabled() )
    {
		WobHandler.getWobAction( -1 ).actionPerformed( new ActionEvent( button, -1, null ) );
    }
  }
}
