import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExplorerActionListener implements ActionListener {

    final ProjectView view;

    public ExplorerActionListener(ProjectView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getID() == MainWindow.UP)
            view.setCurrentModel(ProjectView.currentModelOf(view).getParent());
    }
}
