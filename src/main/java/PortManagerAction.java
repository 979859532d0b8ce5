/*
 * Swing action that, when fired, opens the port manager of the single WobModel in the selection,
 * and does nothing when that lookup returns null.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PortManagerAction extends AbstractAction
{
 final SelectionModel selection;

 PortManagerAction (SelectionModel selection, String name) { super (name); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) 
 { 
  WobModel m = selection.getSingleWobModel ();
  if (m != null) m.showPortManager ();
 }
} // PortManagerAction class
