/*
 * Swing action that, when fired, walks from the view through its model and WobModel to the
 * selection manager, then translates the operator area by (0, -1).
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SelectUpAction extends AbstractAction
{
 final OperatorAreaView view;

 SelectUpAction (OperatorAreaView view, String name) { super (name); this.view = view; }
 public void actionPerformed (ActionEvent ignored) { view.getModel ().getWobModel ().getSelectionManager ().translateOperatorArea (0, -1); }
} // SelectUpAction class
