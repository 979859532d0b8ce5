/*
 * Handler bound to one project at construction; firing it makes that project the active one in the
 * main window.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProjectActivateListener implements ActionListener {
	final MainWindow window;
	private final Project project;

	ProjectActivateListener(MainWindow window, Project project) {
		this.window = window;
		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		window.activateProject(project);
	}
}
