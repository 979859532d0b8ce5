/**
  * The twin of DragReleaseThread for the other mode: when not in target mode the drop happens on the press, at
  * the pressed point of the trap panel. The drop runs in its own thread, so that its dialogs don't hang the drop.
  */
final class DragPressThread extends Thread
{
 /** The DragMouseListener which started this thread. */
 final DragMouseListener listener;

 /** Where the mouse was pressed, in the trap panel's coordinates. */
 private final int x;
 private final int y;

 DragPressThread (DragMouseListener listener, int x, int y)
 {
  super (); this.listener = listener; this.x = x; this.y = y;
 }

 public void run ()
 {
  DragMouseListener.getHandler (listener).dropAt (x - 16, y - 4);
 } // run
} // DragPressThread class
