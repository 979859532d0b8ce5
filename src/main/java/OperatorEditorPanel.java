/*
 * Hosts the operator canvas in a scroll pane beside a layer sidebar in a horizontal split, which
 * toggleSplit removes and restores. The sidebar is built from the workspace model's child layer
 * order, so the workspace must already expose its model when the constructor runs. Views added
 * through addView go onto the canvas, and layer changes reach the sidebar through refreshSidebar.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class OperatorEditorPanel extends JPanel {
  private JScrollPane scrollPane;
  public OperatorCanvas canvas;
  WobEditorPanel workspace;
  private LayerManagerPanel sidebar;
  /**
   * True while the split pane is showing; toggleSplit flips it after rebuilding the layout.
   */
  private boolean splitView = true;

  /**
   * Clears the panel and rebuilds it: from split to the scroll pane alone, or from alone to a new
   * split pane around the same scroll pane and sidebar. validate is needed because components
   * change after the panel may already be shown.
   */
  public void toggleSplit() {
    removeAll();
    if (splitView) {
      add(BorderLayout.CENTER, scrollPane);
    } else {
      JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, scrollPane, sidebar);
      splitPane.getInputMap(1).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), decode(""));
      splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
      // A weight just under 1 gives nearly all extra width to the canvas, so the sidebar keeps
      // roughly its width when the panel grows.
      splitPane.setResizeWeight(0.999999999);
      add(BorderLayout.CENTER, splitPane);
    }
    validate();
    splitView = !splitView;
  }

  public LayerManagerPanel getSidebar() {
    return sidebar;
  }

  public OperatorCanvas getCanvas() {
    return canvas;
  }

  public void refreshSidebar() {
    sidebar.refreshLayers();
  }

  // an area view was taken off the canvas: the layer list follows
  public void markModified() {
    refreshSidebar();
  }

  public Dimension getPreferredSize() {
    return super.getPreferredSize();
  }

  public WobEditorPanel getWorkspace() {
    return workspace;
  }

  /**
   * Bounds are updated after adding, once the view has the canvas as its parent.
   */
  public void addView(OperatorAreaView view) {
    canvas.add(view);
    view.updateBounds();
  }

  public OperatorEditorPanel(WobEditorPanel workspace) {
    this.workspace = workspace;
    setLayout(new BorderLayout());
    canvas = new OperatorCanvas(this);
    scrollPane = new JScrollPane(canvas);
    scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    // Adding the canvas to the viewport sets it as the viewport's view again.
    scrollPane.getViewport().add(canvas);
    // Width 0 leaves the width to the split pane; only the 190-pixel height is requested.
    scrollPane.setPreferredSize(new Dimension(0, 190));
    sidebar = new LayerManagerPanel(getWorkspace().getModel().getChildrenLayerOrder(), this);
    sidebar.setPreferredSize(new Dimension(200, 0));
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, scrollPane, sidebar);
    splitPane.getInputMap(1).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), decode(""));
    splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    splitPane.setResizeWeight(0.999999999);
    add(splitPane, BorderLayout.CENTER);
    // The help overlay appears only when both the global flag and the user preference allow tips;
    // the canvas switches to BorderLayout to centre it.
    if (MainWindow.allowHelpTexts) {
      if (Preferences.isShowTipsEnabled()) {
        canvas.setLayout(new BorderLayout());
        String header = decode("");
        String body = decode("");
        canvas.add(BorderLayout.CENTER, MainWindow.createBodyWithHeader(header, body));
      }
    }
  }
  
  /**
   * Same character-wise XOR as elsewhere, with this class's own five keys chosen by index modulo
   * 5.
   */
  private static String decode(String source) {
	char[] sourceChars = source.toCharArray();
    final int length = sourceChars.length;
	for (int index = 0; index < length; index++) {
      char current = sourceChars[index];
      int key;
      switch (index % 5)
      {
      case 0:
        key = 111;
        break;
      case 1:
        key = 115;
        break;
      case 2:
        key = 101;
        break;
      case 3:
        key = 112;
        break;
      default:
        key = 12;
        break;
      }
      sourceChars[index] = (char)(current ^ key);
    }
    return new String(sourceChars);
  }
}
