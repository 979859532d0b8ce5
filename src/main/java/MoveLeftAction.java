/*
 * Swing action that, when fired, translates the operator area of the selection by -1 in x and 0 in
 * y.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveLeftAction extends AbstractAction
{
 final SelectionModel selection;

 MoveLeftAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { selection.translateOperatorArea (-1, 0); }
} // MoveLeftAction class
