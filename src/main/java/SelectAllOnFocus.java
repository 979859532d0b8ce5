/*
 * Selects the field's whole text each time it gains focus, so typing replaces it.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SelectAllOnFocus extends FocusAdapter {
	final FocusTextField textField;

	SelectAllOnFocus(FocusTextField t) {
		textField = t;
	}

	public void focusGained(FocusEvent e) {
		textField.selectAll();
	}
}
