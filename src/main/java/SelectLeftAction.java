/*
 * Swing action that, when fired, walks from the view through its model and WobModel to the
 * selection manager, then translates the operator area by (-1, 0).
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SelectLeftAction extends AbstractAction
{
 final OperatorAreaView view;

 SelectLeftAction (OperatorAreaView view, String name) { super (name); this.view = view; }
 public void actionPerformed (ActionEvent ignored) { view.getModel ().getWobModel ().getSelectionManager ().translateOperatorArea (-1, 0); }
} // SelectLeftAction class
