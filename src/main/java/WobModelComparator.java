import java.util.Comparator;

final class WobModelComparator implements Comparator {

    final ChildTableModel tableModel;

    private final int column;

    private final boolean ascending;

    WobModelComparator(ChildTableModel childtablemodel, int i, boolean flag) {
        tableModel = childtablemodel;
        column = i;
        ascending = flag;
    }

    public int compare(Object obj, Object obj1) {
        WobModel wobmodel = (WobModel) obj;
        WobModel wobmodel1 = (WobModel) obj1;
        int i = 0;
        if (column == 0)
            i = wobmodel.getName().toLowerCase().compareTo(wobmodel1.getName().toLowerCase());
        else if (column == 1)
            i = WobHandler.getName(wobmodel.getID()).toLowerCase().compareTo(WobHandler.getName(wobmodel1.getID()).toLowerCase());
        return ascending ? i : -i;
    }
}
