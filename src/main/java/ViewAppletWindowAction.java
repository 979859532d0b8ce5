/*
 * Previews the bound project's test applet with the first flag true and the second false. The
 * project is fixed when the action is created.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewAppletWindowAction implements ActionListener {
	final MainWindow window;
	private final Project project;

	ViewAppletWindowAction(MainWindow window, Project project) {
		this.window = window;
		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		project.getRootWobModel().viewTestApplet(true, false);
	}
}
