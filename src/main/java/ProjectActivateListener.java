import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProjectActivateListener implements ActionListener {
	final MainWindow window;
	private final Project project;

	ProjectActivateListener(MainWindow w, Project project) {
		window = w;
		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		window.activateProject(project);
	}
}
