import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 ***********************************************************************************************************
 * This mouse listener waits for a mouse pressed event, then sets the selectAllFlag of the number field.
 */
final class NumberFieldPressListener extends MouseAdapter
{

 final NumberTextField field;


 NumberFieldPressListener (NumberTextField field)
 {
  this.field = field;
 }


 public void mousePressed (MouseEvent e)
 {
  NumberTextField.setSelectAllFlag (field, true);
 }


} // NumberFieldPressListener class
