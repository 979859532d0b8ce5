/*
 * Swing action that, when fired, restores the operator-area size of the SelectionModel given at
 * construction, through a static SelectionModel call.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CommandEAction extends AbstractAction
{
 final SelectionModel selection;

 CommandEAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { SelectionModel.doRestoreOperatorAreaSize (selection); }
} // CommandEAction class
