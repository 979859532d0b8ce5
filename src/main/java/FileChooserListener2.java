/*
 * When a JFileChooser reports a new selected file that is not an existing regular file, such as a
 * directory or a missing path, puts the default name back into the file name field.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.basic.BasicFileChooserUI;

final class FileChooserListener2 implements PropertyChangeListener {
	final Project owner;
	private final String defaultName;

	FileChooserListener2(Project owner, String name) {
		this.owner = owner;
		defaultName = name;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		JFileChooser fileChooser = (JFileChooser) evt.getSource();
		// The cast needs the chooser's look and feel UI to extend BasicFileChooserUI.
		BasicFileChooserUI chooserUI = (BasicFileChooserUI) fileChooser.getUI();

		File selectedFile = (File) evt.getNewValue();
		if (!selectedFile.isFile()) {
			chooserUI.setFileName(defaultName);
		}
	}
}
