/*
 * Swing action that, when fired, asks the selection for its single WobModel and explores it, and
 * does nothing when that result is null.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExploreAction extends AbstractAction
{
 final SelectionModel selection;

 ExploreAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) 
 { 
  WobModel m = selection.getSingleWobModel ();
  if (m != null) m.explore ();
 }
} // ExploreAction class
