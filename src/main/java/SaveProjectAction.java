/*
 * Swing action with a name and icon that, when fired, asks the MainWindow passed in to save its
 * active project.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class SaveProjectAction  extends AbstractAction
{
 final MainWindow wf;

 SaveProjectAction (MainWindow wf, String name, Icon icon) { super (name, icon); this.wf = wf; }
 public void actionPerformed (ActionEvent ignored) { wf.saveActiveProject (); }
} // SaveProjectAction class
