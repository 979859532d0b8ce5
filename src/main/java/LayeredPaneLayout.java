/*
 * Sizes every child of a container to the container's full bounds, so the children lie on top of
 * one another. The preferred size is the largest preferred width and the largest preferred height
 * among them, and the minimum size is zero.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out the main window's layered pane: every layer (the window's panels,
 * the mouse trap) covers the whole pane.
 */
final class LayeredPaneLayout implements LayoutManager {
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    Dimension size = new Dimension(0, 0);
    Component[] components = parent.getComponents();
    // Width and height are maxed separately: children preferring 100x20 and 40x80 give 100x80, and
    // a container with no children gives 0x0.
    for (int i = 0; i < components.length; i++) {
      Dimension d = components[i].getPreferredSize();
      size.width = Math.max(size.width, d.width);
      size.height = Math.max(size.height, d.height);
    }
    return size;
  }

  public Dimension minimumLayoutSize(Container parent) {
    return new Dimension(0, 0);
  }

  public void layoutContainer(Container parent) {
    Component[] components = parent.getComponents();
    for (int i = 0; i < components.length; i++) {
      components[i].setBounds(0, 0, parent.getWidth(), parent.getHeight());
    }
  }
}
