/*
 * Swing action that, when fired, translates the operator area of the selection by 0 in x and +1 in
 * y.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveDownAction extends AbstractAction
{
 final SelectionModel selection;

 MoveDownAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { selection.translateOperatorArea (0, 1); }
} // MoveDownAction class
