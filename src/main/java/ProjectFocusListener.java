/*
 * On focus gain, makes owner.self the shared current row that ItemActionListener removes; losing
 * focus leaves it unchanged.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;

class ProjectFocusListener implements Serializable, FocusListener {
	final PortRowPanel owner;

	ProjectFocusListener(PortRowPanel owner) {
		this.owner = owner;
	}

	public void focusGained(FocusEvent e) {
		PortListPanel.setCurrentRow(owner.self);
	}

	public void focusLost(FocusEvent e) {
	}
}
