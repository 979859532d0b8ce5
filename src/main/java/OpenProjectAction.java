/*
 * Swing action with a name and icon that, when fired, calls loadProject on the MainWindow passed
 * in.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class OpenProjectAction extends AbstractAction
{
 final MainWindow wf;

 OpenProjectAction (MainWindow wf, String name, Icon icon) { super (name, icon); this.wf = wf; }
 public void actionPerformed (ActionEvent ignored) { wf.loadProject (); }
} // OpenProjectAction class
