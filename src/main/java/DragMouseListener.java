import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
  * The mouse listener which drives the dragging process. It moves the preview panel along with the mouse, and
  * calls the WobDropPlacer's dropAt function when the user finally lets the mouse go in target mode. The
  * dropping process is done in a separate thread. Otherwise the dialog created from whatever it is you're
  * trying to drop hangs up the drop. 
  */
class DragMouseListener extends MouseAdapter implements Serializable, MouseMotionListener
{

 public DragMouseListener (WobDropPlacer handler) { this.handler = handler; }


 /**
  * Function to invoke when the mouse is released. Just run a DragReleaseThread and sort it all out from there.
  * You do that instead of just sorting it here so that any stuff which could hang up the drop will happen in
  * a separate thread.
  */
 public void mouseReleased (MouseEvent me)
 {
  if (WobDropPlacer.isUsingTargetComponent (handler)) new DragReleaseThread (this, me).start ();
 } // mouseReleased


 /** Empty, invoked occasionally. */
 public void mouseClicked (MouseEvent me) { }


 /** Invoked when the mouse moves. */
 public void mouseMoved (MouseEvent me)
 {
  // Move the preview panel to where the mouse is.
  WobDropPlacer.getPreviewPanel (handler).setLocation (me.getX () - 16, me.getY () - 4);
 } // mouseMoved


 /** Invoked when the mouse is dragged. */
 public void mouseDragged (MouseEvent me)
 {
  Point p = SwingUtilities.convertPoint ((JComponent) me.getSource (), me.getPoint (), WobDropPlacer.getTrapPanel (handler));
  // Move the preview panel to where the mouse is.
  WobDropPlacer.getPreviewPanel (handler).setLocation (p.x - 16, p.y - 4);
 } // mouseDragged


 /** Invoked when the mouse is pressed. Starts a DragPressThread when not in target mode. */
 public void mousePressed (MouseEvent me)
 {
  if (WobDropPlacer.isUsingTargetComponent (handler) == false)
  {
   int x = me.getX ();
   int y = me.getY ();

   new DragPressThread (this, x, y).start ();
  }
 } // mousePressed


 /** Simple convenience function to get at the WobDropPlacer of a listener. */
 static WobDropPlacer getHandler (DragMouseListener listener) { return listener.handler; }


 /** A handle on the WobDropPlacer upon which to act. */
 final WobDropPlacer handler;


} // DragMouseListener class
