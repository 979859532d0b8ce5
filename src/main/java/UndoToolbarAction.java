import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class UndoToolbarAction extends AbstractAction
{
 final FileOrderDialog mover;

 UndoToolbarAction (FileOrderDialog mover, String name, Icon icon) { super (name, icon); this.mover = mover; }
 public void actionPerformed (ActionEvent ignored) { FileOrderDialog.triggerMoveToRight (mover); }
} // UndoToolbarAction class
