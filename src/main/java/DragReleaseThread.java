import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
  * This thread is responsible for calling the WobDropPlacer's dropAt function. It does it as a thread so that the
  * dialog boxes that may result from a drop don't hang up the drop site.
  */
final class DragReleaseThread extends Thread
{
 /** The DragMouseListener which started this thread. */
 final DragMouseListener listener;

 /** The MouseEvent that we receive from the DragMouseListener's mouseReleased function. */
 private final MouseEvent me;


 //===================================================================================================================
 //===================================================================================================================
 //=====================  C O N S T R U C T O R  S  = ===============================================================
 //===================================================================================================================
 //===================================================================================================================


 /** Simple Constructor which grabs the listener and the MouseEvent that we use to determine where the drop was. */
 DragReleaseThread (DragMouseListener listener, MouseEvent me)
 {
  super (); this.listener = listener; this.me = me;
 }


 //===================================================================================================================
 //===================================================================================================================
 //=====================  M E T H O D  S ============================================================================
 //===================================================================================================================
 //===================================================================================================================


 /**
  * Actual run method which converts the coordinates to the trap panel then calls the dropAt function of the
  * WobDropPlacer.
  */
 public void run ()
 {
  Point p = SwingUtilities.convertPoint ((JComponent) me.getSource (), me.getPoint (), WobDropPlacer.getTrapPanel (DragMouseListener.getHandler (listener)));

  // Fire the trigger to the WobDropPlacer to process the drop.
  DragMouseListener.getHandler (listener).dropAt (p.x - 16, p.y - 4);
 } // run


} // DragReleaseThread class
