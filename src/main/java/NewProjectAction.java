import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class NewProjectAction extends AbstractAction
{
 final WF wf;

 NewProjectAction (WF wf, String name, Icon icon) { super (name, icon); this.wf = wf; }
 public void actionPerformed (ActionEvent ignored) { wf.newProject (); }
} // NewProjectAction class
