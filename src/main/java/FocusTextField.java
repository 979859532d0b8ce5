/*
 * A text field that registers a SelectAllOnFocus listener on itself when built with the
 * no-argument constructor.
 */
import javax.swing.JTextField;

//-------------------------------------------------------------------------------------------------
public class FocusTextField extends JTextField
{
	public FocusTextField()
	{
		addFocusListener(new SelectAllOnFocus(this));
	}

	public FocusTextField(int cols)
	{
		super(cols);
	}
}
