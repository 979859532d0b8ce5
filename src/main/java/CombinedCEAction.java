/*
 * Swing action that, when fired, restores the operator-area location of the held SelectionModel
 * first and then its size, through static SelectionModel calls.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CombinedCEAction extends AbstractAction
{
 final SelectionModel selection;

 CombinedCEAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { SelectionModel.doRestoreOperatorAreaLocation (selection); SelectionModel.doRestoreOperatorAreaSize (selection); }
} // CombinedCEAction class
