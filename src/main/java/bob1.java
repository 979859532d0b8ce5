/*
 * A composite bob holding child operators, dirty rectangles clipped to gr, and two int buffers bp
 * and fp[0] of gr.width by gr.height. render spreads dirt from children with ac set to overlapping
 * clean ones until stable. It then copies dirty rows from bp to fp[0], calls ap and removeDirt on
 * dirty children, and sets _m so later calls do nothing until clearDirtyRects resets it. Children
 * of type 3 are cast to bob1.
 */
import java.awt.Rectangle;
import java.util.Vector;

public class bob1 extends bob {
	public Rectangle gr;
	public int[] bp;
	public int[][] fp = new int[1][];
	public bob cd;

	private bob dragOperator;
	public int bc;
	private Vector spareList = new Vector();
	public bob[] operators;
	public boolean _m = false;
	private int pendingIndex = -1;
	private boolean sysEvEnabled;
	public Vector dirtyRects = new Vector();

	public void addDirt(Rectangle rect) {
		// Rectangles wholly outside gr are dropped; the rest are clipped to gr and placed first in
		// the list.
		if (!rect.intersects(gr)) {
			return;
		}

		Rectangle newRect = gr.intersection(rect);

		dirtyRects.insertElementAt(newRect, 0);

		for (int i = 1; i < dirtyRects.size(); i++) {
			Rectangle r = (Rectangle) dirtyRects.elementAt(i);
			if (newRect.intersects(r)) {
				// newRect is the object stored at index 0, so growing it grows the listed entry:
				// with (80,80,15,15) listed, a new (90,90,10,10) becomes (80,80,20,20) and the old
				// entry is removed.
				newRect.add(r);

				dirtyRects.removeElementAt(i);
				i--;
			}
		}
	}

	public void onUpdate() {
		alwaysDirty = false;

		if (sysEvEnabled) {
			enableSysEv(1);
		}

	}

	public void handleSysEv(java.awt.Event event) {
		createEv(this, 0);
	}

	private boolean intersectsDirty(Rectangle r) {
		for (int i = 0; i < dirtyRects.size(); i++) {
			if (((Rectangle) dirtyRects.elementAt(i)).intersects(r)) {
				return true;
			}
		}
		return false;
	}

	protected void clearDirtyRects() {
		dirtyRects.removeAllElements();
		for (int i = 0; i < operators.length; i++) {
			bob op = operators[i];
			if (op.type == 3) {
				((bob1) op).clearDirtyRects();
			}
		}
		_m = false;
	}

	private void copyDirtyPixels() {
		cp();

		for (int i = 0; i < dirtyRects.size(); i++) {
			Rectangle r = (Rectangle) dirtyRects.elementAt(i);

			for (int y = r.y; y < r.y + r.height; y++) {
				// Rows are indexed as y * gr.width + x into both buffers, and only r.width ints
				// are copied per row.
				int index1 = r.x + y * gr.width;

				System.arraycopy(bp, index1, fp[0], index1, r.width);
			}
		}
	}

	public boolean vs() {
		// A bc of -2 makes render skip the pixel copy, and a parent's render then renders this
		// bob1 directly instead of calling its ap.
		if (bc == -2) {
			return true;
		}
		return false;
	}

	public void render() {
		if (operators.length == 0) {

			_m = false;
			return;
		}
		if (_m) {
			return;
		}

		for (int i = 0; i < operators.length; i++) {
			operators[i].renderPrep();
		}

		for (int i = 0; i < operators.length; i++) {
			bob op = operators[i];
			if (op.ac) {
				if (!op.isDirty()) {
					continue;
				}
				addDirt(op.gr());
			}
		}

		boolean newDirt;

		// keep spreading dirt until no clean operator overlaps a dirty region
		do {
			newDirt = false;
			for (int i = 0; i < operators.length; i++) {
				bob op = operators[i];

				if (!op.ac) {
					continue;
				}
				if (op.isDirty()) {
					continue;
				}
				Rectangle r = op.gr();

				if (intersectsDirty(r)) {
					addDirt(r);
					op.makeDirty();

					newDirt = true;
				}
			}
		} while (newDirt);

		if (dirtyRects.size() == 0) {
			_m = false;
			return;
		}

		if (!vs()) {
			copyDirtyPixels();
		}

		for (int i = 0; i < operators.length; i++) {
			bob op = operators[i];
			if (op.ac) {
				if (op.type == 3) {
					bob1 drop = (bob1) op;
					if (drop.vs()) {
						drop.render();
					}
				}

				if (op.type == 3 && ((bob1) op).vs()) {
					continue;
				}

				if (op.isDirty()) {
					op.ap();
					op.removeDirt();
				}
			}
		}

		_m = true;
	}

	public void ap() {
		cp();

		applyFast(fp[0], gr.width, gr, null, 0, null);

	}

	public void stamp() {
		for (int i = 0; i < operators.length; i++) {
			if (operators[i].ac) {
				operators[i].stamp();
			}
		}
	}

	public void dm(java.awt.Event event) {
		bob lastDrag = dragOperator;

		dragOperator = null;

		for (int i = 0; i < operators.length; i++) {
			bob op = operators[i];

			// Scanning in array order, a later match replaces an earlier one unless the chosen
			// operator's drag flag is set.
			if ((!op.dc || op.type == 3) && op.mi(event) && (dragOperator == null || !dragOperator.drag)) {
				dragOperator = op;
			}
		}

		if (lastDrag != null && lastDrag != dragOperator) {
			int id = event.id;
			// The same event object is briefly relabelled MOUSE_EXIT for the previous target and
			// then restored, so the new target still sees the original id.
			event.id = java.awt.Event.MOUSE_EXIT;
			lastDrag.mouseEvent(event);
			event.id = id;
		}

		if (dragOperator != null) {
			dragOperator.mouseEvent(event);
		}

		cd = null;

		if (dragOperator == null) {
			// Without a drag target, cd becomes the last operator in array order whose mi returns
			// true, skipping any with _c 14.
			for (int i = operators.length - 1; i >= 0; i--) {
				if (operators[i]._c == 14) {
					continue;
				}
				if (operators[i].mi(event)) {
					cd = operators[i];

					return;
				}
			}

		} else if (dragOperator.type == 3) {
			cd = ((bob1) dragOperator).cd;
		} else if (dragOperator != null && dragOperator._c != 14) {
			cd = dragOperator;
		}

	}

	public void mouseEvent(java.awt.Event event) {
		super.mouseEvent(event);

		int xold = event.x;
		int yold = event.y;

		if (tr != null) {
			// The coordinates are shifted by the tr offset for the children and restored
			// afterwards, so the caller's event comes back unchanged.
			event.x -= tr(false).x;
			event.y -= tr(false).y;
		}

		dm(event);

		event.x = xold;
		event.y = yold;

	}

	public void cp() {
		if (fp[0] == null) {
			// Allocated only while fp[0] is null and filled with bc; a 4x3 gr gives two 12-int
			// buffers.
			bp = new int[gr.width * gr.height];
			fp[0] = new int[gr.width * gr.height];

			for (int i = 0; i < bp.length; i++) {
				bp[i] = bc;
				fp[0][i] = bc;
			}
		}
	}

	public void rd(java.io.DataInputStream dis) {
		try {
			// The boolean is read only when the version exceeds 1.0; a read failure is printed and
			// leaves sysEvEnabled unchanged.
			if (engine.version > 1.0f) {
				sysEvEnabled = dis.readBoolean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleEv(bob op, int ev) {
		if (ev == 0) {
			createEv(this, 0);
		}

		super.handleEv(op, ev);
	}
}
