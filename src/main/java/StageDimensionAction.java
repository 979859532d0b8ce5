/*
 * Swing action that, when fired, sets the operator area of the single WobModel in the selection to
 * stage dimension, but only when that model exists and is a gfx operator.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StageDimensionAction extends AbstractAction
{
 final SelectionModel selection;

 StageDimensionAction (SelectionModel selection, String name) { super (name); this.selection = selection; }


 public void actionPerformed (ActionEvent ignored) 
 {
  WobModel m = selection.getSingleWobModel ();
  if (m != null && m.isGfxOperator ()) m.getOperatorAreaModel ().setToStageDimension ();
 } // actionPerformed

} // StageDimensionAction class
