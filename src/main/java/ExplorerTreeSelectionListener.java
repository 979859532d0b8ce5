import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

final class ExplorerTreeSelectionListener implements TreeSelectionListener {

    final ProjectView view;

    ExplorerTreeSelectionListener(ProjectView projectview) {
        view = projectview;
    }

    public void valueChanged(TreeSelectionEvent treeselectionevent) {
        if (ProjectView.isHelpDismissed(view))
            return;
        DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) ProjectView.treeOf(view).getLastSelectedPathComponent();
        if (defaultmutabletreenode != null) {
            WobModel wobmodel = (WobModel) defaultmutabletreenode.getUserObject();
            if (ProjectView.currentModelOf(view) != wobmodel)
                view.getProject().getWobExplorer().setCurrentModel(wobmodel);
        }
    }
}
