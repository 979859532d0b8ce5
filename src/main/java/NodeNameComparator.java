import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

final class NodeNameComparator implements Comparator {

    final ProjectView view;

    NodeNameComparator(ProjectView view) {
        this.view = view;
    }

    public int compare(Object o1, Object o2) {
        return ((WobModel) ((DefaultMutableTreeNode) o1).getUserObject()).getName().toLowerCase().compareTo(((WobModel) ((DefaultMutableTreeNode) o2).getUserObject()).getName().toLowerCase());
    }
}
