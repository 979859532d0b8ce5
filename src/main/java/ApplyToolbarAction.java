/*
 * Swing action with a name and icon that, when fired, calls moveDown on the FileOrderDialog given
 * at construction and ignores the event.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class ApplyToolbarAction extends AbstractAction
{
 final FileOrderDialog mover;

 ApplyToolbarAction (FileOrderDialog mover, String name, Icon icon) { super (name, icon); this.mover = mover; }
 public void actionPerformed (ActionEvent ignored) { mover.moveDown (); }
} // ApplyToolbarAction class
