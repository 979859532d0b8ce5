import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

final class ExplorerTreeSelectionListener implements TreeSelectionListener {

    final ProjectView view;

    ExplorerTreeSelectionListener(ProjectView view) {
        this.view = view;
    }

    public void valueChanged(TreeSelectionEvent e) {
        if (ProjectView.isHelpDismissed(view))
            return;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) ProjectView.treeOf(view).getLastSelectedPathComponent();
        if (node != null) {
            WobModel model = (WobModel) node.getUserObject();
            if (ProjectView.currentModelOf(view) != model)
                view.getProject().getWobExplorer().setCurrentModel(model);
        }
    }
}
