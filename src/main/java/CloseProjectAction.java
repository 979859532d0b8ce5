/*
 * Swing action with a name and icon that, when fired, asks the MainWindow passed in to close its
 * active project.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class CloseProjectAction extends AbstractAction
{
 final MainWindow wf;

 CloseProjectAction (MainWindow wf, String name, Icon icon) { super (name, icon); this.wf = wf; }
 public void actionPerformed (ActionEvent ignored) { wf.closeActiveProject (); }
} // CloseProjectAction class
