import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

final class NodeNameComparator implements Comparator {

    final ProjectView view;

    NodeNameComparator(ProjectView projectview) {
        view = projectview;
    }

    public int compare(Object obj, Object obj1) {
        return ((WobModel) ((DefaultMutableTreeNode) obj).getUserObject()).getName().toLowerCase().compareTo(((WobModel) ((DefaultMutableTreeNode) obj1).getUserObject()).getName().toLowerCase());
    }
}
