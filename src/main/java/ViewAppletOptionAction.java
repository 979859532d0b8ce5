/*
 * Action bound to one project that previews its root model's test applet with
 * viewTestApplet(false, true). The plain and window actions differ only in these two flags.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewAppletOptionAction implements ActionListener {
	final MainWindow window;
	private final Project project;

	ViewAppletOptionAction(MainWindow window, Project project) {
		this.window = window;
		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		project.getRootWobModel().viewTestApplet(false, true);
	}
}
