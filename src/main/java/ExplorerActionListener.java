import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExplorerActionListener implements ActionListener {

    final ProjectView view;

    public ExplorerActionListener(ProjectView projectview) {
        view = projectview;
    }

    public void actionPerformed(ActionEvent actionevent) {
        if (actionevent.getID() == 6)
            view.setCurrentModel(ProjectView.currentModelOf(view).getParent());
    }
}
