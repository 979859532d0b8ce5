/*
 * Swing action that, when fired, runs savePrompt on the single WobModel of the selection, and does
 * nothing when that lookup returns null.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SaveAction extends AbstractAction
{
 final SelectionModel selection;

 SaveAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored)
 {
  WobModel m = selection.getSingleWobModel ();
  if (m != null) m.savePrompt ();
 }
} // SaveAction class
