/*
 * Calls refreshOwner on the row panel's owner whenever text is inserted into or removed from the
 * document. Attribute-only changes are ignored.
 */
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
	final PortRowPanel owner;

	DocumentChangeListener(PortRowPanel owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e) {
		PortRowPanel.getOwner(owner).refreshOwner();
	}

	public void removeUpdate(DocumentEvent e) {
		PortRowPanel.getOwner(owner).refreshOwner();
	}

	public void changedUpdate(DocumentEvent e) {
	}
}
