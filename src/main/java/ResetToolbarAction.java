/*
 * Swing action with a name and icon that, when fired, passes the FileOrderDialog it holds to the
 * static FileOrderDialog.triggerMoveToLeft call.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class ResetToolbarAction extends AbstractAction
{
 final FileOrderDialog mover;

 ResetToolbarAction (FileOrderDialog mover, String name, Icon icon) { super (name, icon); this.mover = mover; }
 public void actionPerformed (ActionEvent ignored) { FileOrderDialog.triggerMoveToLeft (mover); }
} // ResetToolbarAction class
