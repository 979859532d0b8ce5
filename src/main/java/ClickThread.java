import java.awt.event.MouseEvent;

final class ClickThread extends Thread
{ 
 final PopupMenuAction listener;

 /** An AWT MouseEvent whose position is where the paste happens. */
 private final MouseEvent me;

 ClickThread (PopupMenuAction listener, MouseEvent me) { super (); this.listener = listener; this.me = me; }
 public void run () { SelectionModel.pasteAt (me.getX (), me.getY (), SelectionMouseListener2.getCanvas (PopupMenuAction.getOwner (listener))); }
} // ClickThread class
