import java.awt.event.MouseEvent;

final class ClickThread extends Thread
{ 
 final CanvasMouseListener listener;

 /** An AWT MouseEvent whose position is where the paste happens. */
 private final MouseEvent me;

 ClickThread (CanvasMouseListener listener, MouseEvent me) { super (); this.listener = listener; this.me = me; }
 public void run () { SelectionModel.pasteAt (me.getX (), me.getY (), CanvasView.getCanvas (CanvasMouseListener.getView (listener))); }
} // ClickThread class
