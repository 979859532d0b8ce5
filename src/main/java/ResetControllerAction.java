/*
 * Swing action with a name and icon that, when fired, passes its SelectionModel to the static
 * SelectionModel.doDeleteAllWobModels call.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class ResetControllerAction extends AbstractAction
{
 final SelectionModel selection;

 ResetControllerAction (SelectionModel selection, String name, Icon icon) { super (name, icon); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { SelectionModel.doDeleteAllWobModels (selection); }
} // ResetControllerAction class
