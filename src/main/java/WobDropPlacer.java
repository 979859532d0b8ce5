import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Holds a preview panel for a dragged wob and handles drop-behavior
 * for new wobs.
 */
public class WobDropPlacer {
  /** true when an active drag is in progress */
  private static boolean trapActive = false;

  /**
   * The index of the project. -1 for none.
   */
  private int projectIndex;
  /** The panel used to host the WobOperatorPreview */
  private JComponent previewPanel;
  /** the panel used to catch mouse events */
  private JComponent trapPanel;
  /** the component for mouse events if only a target panel is to be used */
  private JComponent targetComponent;
  /** true if only a target component is to be used */
  private boolean useTargetComponent;
  /** the mouse handler used for gui feedback */
  private DragMouseListener mouseHandler = new DragMouseListener(this);

  /**
   * Whether a mous-drag-drop-cycle is currently active.
   */
  public boolean isTrapActive() {
    return trapActive;
  }

    /**
     * Creates a new preview for the given project-index
     */
    public void startPlacement(int projectIndex, int startX, int startY, boolean useTargetComponent, JComponent targetComponent) {
      this.targetComponent = targetComponent;
      this.useTargetComponent = useTargetComponent;

      trapActive = true;

      this.projectIndex = projectIndex;
      this.trapPanel = MainWindow.activateMouseTrap();
      this.trapPanel.setLayout(new BoundsLayout());

      this.previewPanel = new ImagePanel2(this, projectIndex);
      this.trapPanel.add(previewPanel);
      this.previewPanel.setSize(new Dimension(WobModel.WIDTH, WobModel.HEIGHT));
      Point position = new Point(startX, startY);
      SwingUtilities.convertPointFromScreen(position, this.trapPanel);
      this.previewPanel.setLocation(position);

      if (useTargetComponent) {
        targetComponent.addMouseMotionListener(this.mouseHandler);
        targetComponent.addMouseListener(this.mouseHandler);
      } else {
        this.trapPanel.addMouseMotionListener(this.mouseHandler);
        this.trapPanel.addMouseListener(this.mouseHandler);
      }
    }

    /**
     * Called if the mouse is released somewhere and the  new wob should
     * be placed.
     */
    public void dropAt(int x, int y) {
      if (MainWindow.helpTextsVisible()) {
        MainWindow.getActiveProject().getWobExplorer().resetLayouts();
      }

      Project tempProject = null;

      // if project index is -1 it is to be loaded from
      // Disk. Otherwise simply use it.
      if (projectIndex == -1) {
        // load a project
        tempProject = Project.loadProjectPrompt(false);
      } else {
        // use the given project
        tempProject = Project.loadProject(projectIndex);
      }
      SwingUtilities.invokeLater(new WobDropTask(this, tempProject, x, y));
    }

    /**
     * Returns the model-panel in which the operator was dropped.
     * Returns null if no model panel is currently selected.
     */
    private DiagramPane findSelectedModel() {
      if (MainWindow.getActiveProject() == null)
        return null; // no open file

      return MainWindow.getActiveProject().getWobExplorer().getModelView().getGraphView();
    }

    WobDropPlacer() {
    }

    static boolean isUsingTargetComponent(WobDropPlacer placer) {
      return placer.useTargetComponent;
    }

    static JComponent getTrapPanel(WobDropPlacer placer) {
      return placer.trapPanel;
    }

    static JComponent getPreviewPanel(WobDropPlacer placer) {
      return placer.previewPanel;
    }

    static DragMouseListener getMouseHandler(WobDropPlacer placer) {
      return placer.mouseHandler;
    }

    static JComponent getTargetComponent(WobDropPlacer placer) {
      return placer.targetComponent;
    }

    static void setTargetComponent(WobDropPlacer placer, JComponent targetComponent) {
      placer.targetComponent = targetComponent;
    }

    static DiagramPane getExplorerSelection(WobDropPlacer placer) {
      return placer.findSelectedModel();
    }

    static void setTrapActive(boolean active) {
      trapActive = active;
    }

    static int getProjectIndex(WobDropPlacer placer) {
      return placer.projectIndex;
    }

}
// class WobDropPlacer
