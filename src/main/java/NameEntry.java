import javax.swing.JTextField;

class NameEntry {
	public JTextField nameField;
	public WobModel model;
	final ModelSelectionDialog owner;

	public NameEntry(ModelSelectionDialog owner_, JTextField tf, WobModel client) {
		owner = owner_;
		nameField = tf;
		model = client;
	}
}
