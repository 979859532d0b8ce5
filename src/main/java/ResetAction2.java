/*
 * Swing action with a name and icon that, when fired, calls deleteSelection on the SelectionModel
 * given at construction.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class ResetAction2 extends AbstractAction
{
 final SelectionModel selection;

 ResetAction2 (SelectionModel selection, String name, Icon icon) { super (name, icon); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { selection.deleteSelection (); }
} // ResetAction2 class
