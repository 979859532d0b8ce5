/*
 * Pairs a text field with the WobModel that receives the field's trimmed text as its name when the
 * selection dialog is confirmed.
 */
import javax.swing.JTextField;

class NameEntry {
	public JTextField nameField;
	public WobModel model;
	final ModelSelectionDialog owner;

	public NameEntry(ModelSelectionDialog owner, JTextField nameField, WobModel model) {
		this.owner = owner;
		this.nameField = nameField;
		this.model = model;
	}
}
