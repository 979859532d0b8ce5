/*
 * Swing action that, when fired, takes the single WobModel of the selection and shows help for its
 * ID through WobHandler, and does nothing when none is returned.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HelpAction extends AbstractAction
{
 final SelectionModel selection;

 HelpAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) 
 { 
  WobModel m = selection.getSingleWobModel ();
  if (m != null) WobHandler.showWobHelp (m.getID ());
 }
} // HelpAction class
