/*
 * Swing action with a name and icon that, when fired, calls pasteAtViewport on the SelectionModel
 * given at construction.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class MaintenanceAction extends AbstractAction
{
 final SelectionModel selection;

 MaintenanceAction (SelectionModel selection, String name, Icon icon) { super (name, icon); this.selection = selection; }
 public void actionPerformed (ActionEvent ignored) { selection.pasteAtViewport (); }
} // MaintenanceAction class
