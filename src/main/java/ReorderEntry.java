import java.util.Vector;

class ReorderEntry {
	Vector entries;
	Port port;
	boolean up;
	Vector order;
	final PortManagerDialog owner;

	ReorderEntry(PortManagerDialog owner_, Vector entries_, Port port_, boolean up_, Vector order_) {
		owner = owner_;
		entries = entries_;
		port = port_;
		up = up_;
		order = order_;
	}

	public void move() {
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
