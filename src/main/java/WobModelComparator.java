import java.util.Comparator;

final class WobModelComparator implements Comparator {

    final ChildTableModel tableModel;

    private final int column;

    private final boolean ascending;

    WobModelComparator(ChildTableModel tableModel, int column, boolean ascending) {
        this.tableModel = tableModel;
        this.column = column;
        this.ascending = ascending;
    }

    public int compare(Object o1, Object o2) {
        WobModel wob1 = (WobModel) o1;
        WobModel wob2 = (WobModel) o2;
        int result = 0;
        if (column == 0)
            result = wob1.getName().toLowerCase().compareTo(wob2.getName().toLowerCase());
        else if (column == 1)
            result = WobHandler.getName(wob1.getID()).toLowerCase().compareTo(WobHandler.getName(wob2.getID()).toLowerCase());
        return ascending ? result : -result;
    }
}
