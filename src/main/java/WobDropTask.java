/*
 * Finishes a drag-and-drop placement on the event thread. It detaches the drag mouse handler,
 * finds the diagram pane of the active project, and adds the dropped project's root wob there at a
 * clamped position. For a numbered project, the wob also gets a unique numbered name. A missing
 * pane or a null project ends the drag with no change, and the mouse trap is deactivated and the
 * static trap flag cleared in both cases. Any exception resets the cursor, removes the trap panel
 * and shows an error message.
 */
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

final class WobDropTask implements Runnable {
  final WobDropPlacer owner;
  private final Project project;
  private final int dropX;
  private final int dropY;

  /**
   * project is null when loading was canceled; the drop point is in trap-panel coordinates.
   */
  WobDropTask(final WobDropPlacer owner, final Project project, final int dropX, final int dropY) {
    super();
    this.owner = owner;
    this.project = project;
    this.dropX = dropX;
    this.dropY = dropY;
  }

  public void run() {
    try {

      // startPlacement attached the handler to only one of these two components, so it is removed
      // from both; removing a listener that is absent does nothing.
      WobDropPlacer.getTrapPanel(owner).removeMouseMotionListener (WobDropPlacer.getMouseHandler(owner));
      WobDropPlacer.getTrapPanel(owner).removeMouseListener (WobDropPlacer.getMouseHandler(owner));

      if (WobDropPlacer.getTargetComponent(owner) != null) {
        WobDropPlacer.getTargetComponent(owner).removeMouseMotionListener (WobDropPlacer.getMouseHandler(owner));
        WobDropPlacer.getTargetComponent(owner).removeMouseListener (WobDropPlacer.getMouseHandler(owner));
      }
      WobDropPlacer.setTargetComponent(owner, null);

      // This is null when no project is active.
      DiagramPane tempEdit = WobDropPlacer.getExplorerSelection(owner);

      // Something must have stolen our drop-target - ignore this drop-operation.
      if (tempEdit == null) {
        MainWindow.deactivateMouseTrap();
        WobDropPlacer.setTrapActive(false);
        return;
      }

      MainWindow.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      if (project == null) {

        MainWindow.mainFrame.repaint();
        MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // drop was canceled. Deactivate Mousetrap and clean up.
        MainWindow.deactivateMouseTrap();
        WobDropPlacer.setTrapActive(false);

        return;

      }

      WobModel dropItem = project.getRootWobModel();
      dropItem.setProject(null);

      // type 3: let the user decide whether the item becomes a virtual scene
      if (dropItem.getType() == WobModel.SCENE) {
        MainWindow.mainFrame.repaint();


        // The item becomes a virtual scene only when the target diagram is itself a scene and the
        // user did not answer No; closing the prompt also counts as not No.
        int option = JOptionPane.showConfirmDialog(MainWindow.mainFrame,
              decodeString(""),
              decodeString(""),
              JOptionPane.YES_NO_OPTION);
        dropItem.setToVirtualScene(tempEdit.getModel().getType() == WobModel.SCENE && option != JOptionPane.NO_OPTION);
      }

      Point tempPoint = SwingUtilities.convertPoint(WobDropPlacer.getTrapPanel(owner), new Point(dropX, dropY), tempEdit);

      // determine if the point is within the viewport (should allways be, but who knows?)
      Rectangle visibleRect = ((JViewport)tempEdit.getParent ()).getViewRect ();
      // Clamps the point into the visible area with margins of 26 left, 32 right, 15 top and 55
      // bottom. Example: a view rect of (100, 50, 400, 300) and a point of (90, 400) give x =
      // min(max(90, 126), 468) = 126 and y = min(max(400, 65), 295) = 295. A pane whose parent is
      // not a JViewport throws ClassCastException into the catch below.
      tempPoint.setLocation (
            Math.min (
                  Math.max (
                        tempPoint.x,
                        visibleRect.x + 26),
                  visibleRect.x + visibleRect.width - 32),
            Math.min (
                  Math.max (
                        tempPoint.y,
                        visibleRect.y + 15),
                  visibleRect.y + visibleRect.height - 55));
      // Removing the pane's scroll offset turns the clamped view point into the position stored on
      // the model.
      tempPoint.translate (- WobDropPlacer.getExplorerSelection(owner).getScrollOffset().x,
                           - WobDropPlacer.getExplorerSelection(owner).getScrollOffset().y);

      WobModel tempModel = WobDropPlacer.getExplorerSelection(owner).getView().getModel();

      // Finds the smallest count for which no child is named with the item name, a space and the
      // count. A match resets i to -1 so the scan starts over. Example: children "Box 1" and "Box
      // 2" push count to 3.
      int count = 1;
      Object[] wobs = tempModel.getChildren().toArray ();
      // look if name needs to be changed
      for (int i = 0; i < wobs.length; i++) {
        WobModel currentWob = (WobModel)wobs[i];

        if (currentWob.getName ().equals (dropItem.getName () + " " + count)) {
          i = -1;
          count++;
        }
      }

      // merge resources
      tempModel.getProject().getResourceManager().mergeResources(project.getResourceManager());

      // change name
      if (WobDropPlacer.getProjectIndex(owner) != -1)
        dropItem.setName (dropItem.getName () + " " + count);

      // set position, add to model, select added item
      dropItem.setPosition (tempPoint);
      // Resources were merged just before, so the added wob's resources are available in the
      // target project.
      tempModel.addChild (dropItem);

      // Clearing first leaves the new item as the only selection.
      tempModel.getSelectionManager().clearSelection();
      dropItem.setSelected(true);

      // Make sure that the item UserObject has (keyboard) focus.
      if (WobDropPlacer.getExplorerSelection(owner).getView().getSelectedTab() == 0) {

        // Only on the first tab, the WobView among the pane's components that shows the dropped
        // item requests keyboard focus.
        Component[] pixels = WobDropPlacer.getExplorerSelection(owner).getComponents();
        for (int i = 0; i < pixels.length; i++) {
          if (pixels[i] instanceof WobView) {
            WobView wobView =
              (WobView)pixels[i];

            if (wobView.getWob () == dropItem) {
              wobView.requestFocus();
            }
          }
        }
      }

      // see if dropped correctly before showing properties!
      boolean droppedOperator = false;
      WobDropPlacer.getExplorerSelection(owner).scrollIntoView();
      // Only complex items from a numbered project are checked. droppedOperator is true when their
      // properties report the drop failed, in which case the item is deleted again and no
      // properties dialog opens.
      if (dropItem.getType() == WobModel.COMPLEX &&
          dropItem.getWobProperties() != null &&
          WobDropPlacer.getProjectIndex(owner) != -1) {
        droppedOperator = !dropItem.getWobProperties().dropped();

        // if not dropped successfully remove wob.
        if (droppedOperator == true) {
          dropItem.delete(false);
        }
      }

      MainWindow.mainFrame.repaint();
      MainWindow.mainFrame.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));

      // The drag ends before any properties dialog is shown.
      MainWindow.deactivateMouseTrap();
      WobDropPlacer.setTrapActive(false);

      /* Start opening any properties dialogs */
      if ((WobDropPlacer.getProjectIndex(owner) != -1)
           && (droppedOperator == false)
           && ((dropItem.getWobProperties() != null &&
           dropItem.getWobProperties().isPropertiesDialogEnabled()) ||
           dropItem.isGfxOperator())) {
        // Opens only for numbered projects with a kept item whose properties enable the dialog, or
        // for a gfx operator.
        dropItem.showProperties(null);
      }

    } catch (Exception e) {
      // Unlike the normal path, this removes the trap panel from totalPane directly instead of
      // calling deactivateMouseTrap.
      MainWindow.mainFrame.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));

      MainWindow.totalPane.remove(WobDropPlacer.getTrapPanel(owner));
      WobDropPlacer.setTrapActive(false);

      // Print stack trace
      e.printStackTrace();

      JOptionPane.showMessageDialog(MainWindow.mainFrame,
                                    decodeString(""),
                                    decodeString(""),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }// End run()

  /**
   * Uses the same XOR scheme with this class's own five keys, picked by index mod 5.
   */
  private static String decodeString(String encoded) {
    final char[] encodedChars = encoded.toCharArray();
    final int length = encodedChars.length;

    for (int i = 0; i < length; ++i) {
      int key;

      switch (i % 5) {
        case 0:
          key = 0x50;
          break;
        case 1:
          key = 0x7d;
          break;
        case 2:
          key = 0x3f;
          break;
        case 3:
          key = 0x4d;
          break;
        default:
          key = 0x1f;
          break;
      }

      encodedChars[i] = (char) (encodedChars[i] ^ key);
    }

    return new String(encodedChars);
  }
}// End class WobDropTask
