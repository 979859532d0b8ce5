/*
 * Orders items by their toString text after FileDependency.removeCheckSum strips the checksum,
 * using plain lexicographic String comparison.
 */
import java.util.Comparator;

final class FileDependencyComparator implements Comparator {
	final SortableListModel owner;

	FileDependencyComparator(SortableListModel owner) {
		this.owner = owner;
	}

	public int compare(Object o1, Object o2) {
		String a = o1.toString();
		String b = o2.toString();

		a = FileDependency.removeCheckSum(a);
		b = FileDependency.removeCheckSum(b);

		return a.compareTo(b);
	}

	public boolean equals(Object obj) {
		return false;
	}
}
