import java.util.Comparator;

final class FileDependencyComparator implements Comparator {
	final SortableListModel owner;

	FileDependencyComparator(SortableListModel owner_) {
		owner = owner_;
	}

	public int compare(Object arg0, Object arg1) {
		String a = arg0.toString();
		String b = arg1.toString();

		a = FileDependency.removeCheckSum(a);
		b = FileDependency.removeCheckSum(b);

		return a.compareTo(b);
	}

	public boolean equals(Object arg0) {
		return false;
	}
}
