/*
 * Swing action with a name and icon that, when fired, calls newProject on the MainWindow passed
 * in.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class NewProjectAction extends AbstractAction
{
 final MainWindow wf;

 NewProjectAction (MainWindow wf, String name, Icon icon) { super (name, icon); this.wf = wf; }
 public void actionPerformed (ActionEvent ignored) { wf.newProject (); }
} // NewProjectAction class
