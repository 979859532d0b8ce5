/*
 * Previews the bound project's test applet with both flags false. The option and window actions
 * each set one of the two flags instead.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewAppletPlainAction implements ActionListener {
	final MainWindow window;
	private final Project project;

	ViewAppletPlainAction(MainWindow window, Project project) {
		this.window = window;
		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		project.getRootWobModel().viewTestApplet(false, false);
	}
}
