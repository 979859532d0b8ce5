import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class ResetToolbarAction extends AbstractAction
{
 final MoverPanel mover;

 ResetToolbarAction (MoverPanel mover, String name, Icon icon) { super (name, icon); this.mover = mover; }
 public void actionPerformed (ActionEvent ignored) { MoverPanel.triggerMoveToLeft (mover); }
} // ResetToolbarAction class
