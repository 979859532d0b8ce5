/*
 * Selects all of the field's text on focus gain unless the owner's flag is set. Losing focus
 * clears the flag, so the next focus selects all again.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NumberFieldFocusListener extends FocusAdapter {
	final NumberTextField owner;

	NumberFieldFocusListener(NumberTextField owner) {
		this.owner = owner;
	}

	public void focusGained(FocusEvent e) {
		if (!NumberTextField.isSelectAllFlag(owner))
			owner.selectAll();
	}

	public void focusLost(FocusEvent e) {
		NumberTextField.setSelectAllFlag(owner, false);
	}
}
