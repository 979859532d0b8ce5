/*
 * Moves one port a single step up or down. Its index is removed from both the entries and order
 * vectors, and the port is inserted again one place earlier or later.
 */
import java.util.Vector;

class ReorderEntry {
	Vector entries;
	Port port;
	boolean up;
	Vector order;
	final PortManagerDialog owner;

	ReorderEntry(PortManagerDialog owner, Vector entries, Port port, boolean up, Vector order) {
		this.owner = owner;
		this.entries = entries;
		this.port = port;
		this.up = up;
		this.order = order;
	}

	public void move() {
		// Both vectors must hold the port at the same index. Moving up from index 0, or down from
		// the last index, makes insertElementAt throw; port at 2 moving up ends at 1.
		int column = entries.indexOf(port);
		entries.remove(column);
		order.remove(column);

		if (up) {
			entries.insertElementAt(port, column - 1);
			order.insertElementAt(port, column - 1);
		} else {
			entries.insertElementAt(port, column + 1);
			order.insertElementAt(port, column + 1);
		}
	}
}
