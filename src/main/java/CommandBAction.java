/*
 * Swing action that, when fired, saves the operator-area location of the SelectionModel given at
 * construction, through a static SelectionModel call.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CommandBAction extends AbstractAction
{
 final SelectionModel selection;

 CommandBAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { SelectionModel.doSaveOperatorAreaLocation (selection); }
} // CommandBAction class
