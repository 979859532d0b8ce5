/*
 * Orders the same prefixed index strings by the names WobHandler.getName returns for their
 * indices, compared lexicographically.
 */
import java.util.Comparator;

final class WobNameComparator implements Comparator {
  final PluginMakerFrame frame;

  WobNameComparator(PluginMakerFrame frame) {
    this.frame = frame;
  }

  public int compare(Object o1, Object o2) {
    return WobHandler.getName(Integer.parseInt(((String) o1).substring(3))).compareTo(WobHandler.getName(Integer.parseInt(((String) o2).substring(3))));
  }
}
