import java.util.Comparator;

final class WobIndexComparator implements Comparator {
  final PluginMakerFrame panel;

  WobIndexComparator(PluginMakerFrame pmf) {
    this.panel = pmf;
  }

  public int compare(Object obj1, Object obj2) {
    String name1 = (String) obj1;
    String name2 = (String) obj2;
    int index1 = Integer.parseInt(name1.substring(3));
    int index2 = Integer.parseInt(name2.substring(3));
    return new Integer(index1).compareTo(new Integer(index2));
  }
}
