/*
 * Swing action that, when fired, shows the properties of the single WobModel in the selection with
 * a null argument, and skips the call when no model is returned.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PropertiesAction extends AbstractAction
{
 final SelectionModel selection;

 PropertiesAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) 
 { 
  WobModel m = selection.getSingleWobModel ();
  if (m != null) m.showProperties (null);
 }
} // PropertiesAction class
