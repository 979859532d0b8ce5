/*
 * Swing action that, when fired, saves the operator-area location of the held SelectionModel and
 * then its size, in that order, through static SelectionModel calls.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CombinedBDAction extends AbstractAction
{
 final SelectionModel selection;

 CombinedBDAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { SelectionModel.doSaveOperatorAreaLocation (selection); SelectionModel.doSaveOperatorAreaSize (selection); }
} // CombinedBDAction class
