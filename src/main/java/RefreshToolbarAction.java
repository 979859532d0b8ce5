/*
 * Swing action with a name and icon that, when fired, calls moveUp on the FileOrderDialog given at
 * construction and ignores the event.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class RefreshToolbarAction extends AbstractAction
{
 final FileOrderDialog mover;

 RefreshToolbarAction (FileOrderDialog mover, String name, Icon icon) { super (name, icon); this.mover = mover; }
 public void actionPerformed (ActionEvent ignored) { mover.moveUp (); }
} // RefreshToolbarAction class
