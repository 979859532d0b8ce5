/*
 * Swing action that, when fired, saves the operator-area size of the SelectionModel given at
 * construction, through a static SelectionModel call.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CommandDAction extends AbstractAction
{
 final SelectionModel selection;

 CommandDAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { SelectionModel.doSaveOperatorAreaSize (selection); }
} // CommandDAction class
