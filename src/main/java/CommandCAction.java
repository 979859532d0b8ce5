/*
 * Swing action that, when fired, restores the operator-area location of the SelectionModel given
 * at construction, through a static SelectionModel call.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CommandCAction extends AbstractAction
{
 final SelectionModel selection;

 CommandCAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { SelectionModel.doRestoreOperatorAreaLocation (selection); }
} // CommandCAction class
