/*
 * Orders strings by the integer after their first three characters, so "abc10" sorts after "abc9".
 * Strings shorter than three characters or without a number there throw an exception.
 */
import java.util.Comparator;

final class WobIndexComparator implements Comparator {
  final PluginMakerFrame frame;

  WobIndexComparator(PluginMakerFrame frame) {
    this.frame = frame;
  }

  public int compare(Object o1, Object o2) {
    String name1 = (String) o1;
    String name2 = (String) o2;
    int index1 = Integer.parseInt(name1.substring(3));
    int index2 = Integer.parseInt(name2.substring(3));
    return new Integer(index1).compareTo(new Integer(index2));
  }
}
