/**
 * Positions a container's children absolutely: each visible child keeps its own location and size,
 * and the preferred and minimum sizes both come from the union of every child's bounds, visible or
 * not.
 */
public class BoundsLayout implements java.io.Serializable, java.awt.LayoutManager {
	public void addLayoutComponent(String name, java.awt.Component comp) {
	}

	public void removeLayoutComponent(java.awt.Component c) {
	}

	public java.awt.Dimension preferredLayoutSize(java.awt.Container parent) {
		java.awt.Rectangle r = new java.awt.Rectangle(0, 0);
		int n = parent.getComponentCount();

		for (int i = 0; i < n; ++i) {
			java.awt.Component c = parent.getComponent(i);
			java.awt.Dimension d = c.getSize();
			java.awt.Point p = c.getLocation();

			// Because the union starts from the zero-size rectangle at the origin, it always
			// includes (0,0): one child at (10,20) sized 30x40 yields 40x60.
			r = r.union(new java.awt.Rectangle(p.x, p.y, d.width, d.height));

		}
		return new java.awt.Dimension(r.width, r.height);
	}

	public java.awt.Dimension minimumLayoutSize(java.awt.Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(java.awt.Container parent) {
		int n = parent.getComponentCount();

		for (int i = 0; i < n; ++i) {
			java.awt.Component c = parent.getComponent(i);
			if (c.isVisible()) {
				java.awt.Dimension size = c.getSize();
				java.awt.Dimension pref = c.getPreferredSize();
				java.awt.Point p = c.getLocation();

				// If either dimension is too small, both preferred dimensions replace the current
				// ones, so 50x10 with preferred 40x20 becomes 40x20.
				if (size.width < pref.width || size.height < pref.height) {
					size = pref;
				}

				c.setBounds(p.x, p.y, size.width, size.height);
			}
		}
	}

}
