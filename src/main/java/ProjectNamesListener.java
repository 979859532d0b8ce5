/*
 * The confirm command copies each field's trimmed text into its model's name, saves the project
 * and hides the dialog. A checkbox command carries the child's index into the root model's
 * children, with labels in a parallel vector. Ticking an unnumbered child (dataNr -1) gives it
 * maxDataNr and raises the max by one. Unticking a numbered child sets it to -1, closes the gap
 * and lowers the max.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

class ProjectNamesListener implements ActionListener {
	final ModelSelectionDialog owner;

	ProjectNamesListener(ModelSelectionDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(decode("")))
			{
			Vector modelFields = ModelSelectionDialog.getModelFields(owner);
			Enumeration en = modelFields.elements();

			while (en.hasMoreElements()) {
				NameEntry ne = (NameEntry) en.nextElement();
				ne.model.setName(ne.nameField.getText().trim());
			}

			Project project = ModelSelectionDialog.getProject(owner);
			project.saveProject();
			owner.setVisible(false);
		} else if (e.getSource() instanceof JCheckBox) {
			WobModel rootModel = ModelSelectionDialog.getProject(owner).getRootWobModel();
			Vector children = rootModel.getChildren();
			// The checkbox's action command is the child's position, used for both children and
			// labels.
			int num = Integer.parseInt(e.getActionCommand());
			WobModel child = (WobModel) children.elementAt(num);
			JLabel label = (JLabel) ModelSelectionDialog.getLabels(owner).elementAt(num);

			if (child.getDataNr() != -1) 
				{
				// Closes the gap. With numbers 0,1,2 and max 3, unticking the child numbered 1
				// turns 2 into 1; that child becomes -1 and max becomes 2.
				for (int i = 0; i < children.size(); i++) 
					{
					WobModel testChild = (WobModel) children.elementAt(i);
					JLabel testLabel = (JLabel) ModelSelectionDialog.getLabels(owner).elementAt(i);

					// Only numbers above the removed one move down; -1 entries and lower numbers
					// are kept.
					if (testChild.getDataNr() > child.getDataNr()) {
						testChild.setDataNr(testChild.getDataNr() - 1);
						testLabel.setText(new StringBuffer("").append(testChild.getDataNr()).toString());
					}
				}

				label.setText(decode(""));
				child.setDataNr(-1);
				owner.repaint();
				ModelSelectionDialog.setMaxDataNr(owner, ModelSelectionDialog.getMaxDataNr(owner) - 1);
			} else {
				// New numbers always go to the end. In the example above, re-ticking gives 2 and
				// raises max back to 3.
				child.setDataNr(ModelSelectionDialog.getMaxDataNr(owner));
				label.setText(new StringBuffer("").append(ModelSelectionDialog.getMaxDataNr(owner)).toString());
				ModelSelectionDialog.setMaxDataNr(owner, ModelSelectionDialog.getMaxDataNr(owner) + 1);
			}

			owner.repaint();
		}
	}

	private static String decode(String s) {
		char[] code = s.toCharArray();
		int passLength = code.length;
		for (int i = 0; i < passLength; i++) {
			int y = i;
			char c = code[y];
			int p = i % 5;
			int k;
			switch (p) {
			case 0:
				k = 29;
				break;
			case 1:
				k = 69;
				break;
			case 2:
				k = 122;
				break;
			case 3:
				k = 15;
				break;
			default:
				k = 67;
				break;
			}

			c ^= k;
			code[y] = c;
		}

		return new String(code);
	}
}
