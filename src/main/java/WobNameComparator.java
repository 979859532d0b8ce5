import java.util.Comparator;

final class WobNameComparator implements Comparator {
  final PluginMakerFrame panel;

  WobNameComparator(PluginMakerFrame pmf) {
    this.panel = pmf;
  }

  public int compare(Object obj1, Object obj2) {
    return WobHandler.getName(Integer.parseInt(((String) obj1).substring(3))).compareTo(WobHandler.getName(Integer.parseInt(((String) obj2).substring(3))));
  }
}
