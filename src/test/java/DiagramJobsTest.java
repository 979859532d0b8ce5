/*
 * Drives diagram editing through the same actions and event handlers that the editor wires up.
 * Each test builds a project with Editor and makes it active. It then fires actions or synthetic
 * mouse events on the event-dispatch thread through Gui.edt and checks the model afterwards. Where
 * the work can finish later, a test polls the model up to 100 times, 50 ms apart, which is about
 * five seconds. The helpers find a wob's view in the diagram and send left-button mouse events,
 * with optional modifier keys.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** Diagram jobs, each run from the handler the program attaches to it. */
class DiagramJobsTest {
    /**
     * Looks through every WobView under the active project's diagram for the one whose wob is the
     * given one by identity, and fails with the wob's name when there is none.
     */
    static WobView viewOf(Project project, WobModel wob) {
        for (WobView view : Gui.all(project.getWobExplorer().getModelView().getGraphView(), WobView.class))
            if (view.getWob() == wob) return view;
        throw new AssertionError("no view of " + wob.getName());
    }

    static void mouse(java.awt.Component on, int id, int x, int y) throws Exception {
        mouse(on, id, x, y, 0);
    }

    /**
     * Each event names the left button as its button and in its modifier mask, ORed with the extra
     * keys, with a click count of 1 and no popup trigger. It is dispatched on the event-dispatch
     * thread, so the listeners run as they would for a real press.
     */
    static void mouse(java.awt.Component on, int id, int x, int y, int keys) throws Exception {
        Gui.edt(() -> on.dispatchEvent(new MouseEvent(on, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK | keys, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void placingFromTheToolPanelStopsWhereTheOperatorsFileIsUnzipped() throws Exception {
        Project project = Editor.open();
        // The project is saved in a fresh temporary folder under the name "operator", and that
        // file is later chosen with Gui.choose when the load-from-disk action asks for one.
        File saved = new File(Files.createTempDirectory("operator").toFile(), "operator");
        Gui.edt(() -> project.saveProject(saved));
        // The assertion pins the first wob action as the one with action id -1 before a button is
        // built on it.
        DragAction loadFromDisk = WobHandler.getWobActions()[0];
        assertEquals(-1, loadFromDisk.getActionId());
        JButton button = new JButton(loadFromDisk);
        MainWindow.totalPane.add(button);
        Gui.edt(() -> loadFromDisk.actionPerformed(new ActionEvent(button, 0, "")));
        assertTrue(MainWindow.getDnDManager().isTrapActive());
        Gui.choose(saved);
        // The press on the trap panel is what drops here, and the drop runs off this thread, so
        // the loop waits about five seconds for the trap to close.
        mouse(WobDropPlacer.getTrapPanel(MainWindow.getDnDManager()), MouseEvent.MOUSE_PRESSED, 200, 200);
        for (int i = 0; i < 100 && MainWindow.getDnDManager().isTrapActive(); i++) Thread.sleep(50);
        // the operator's project is unzipped into a folder named by a hidden string: the drop is given up
        assertFalse(MainWindow.getDnDManager().isTrapActive());
        assertTrue(project.getRootWobModel().getChildren().isEmpty());
        MainWindow.totalPane.remove(button);
    }

    @Test
    void aWobIsSelectedAndMovedWithTheMouse() throws Exception {
        Project project = Editor.open();
        assertEquals(Object.class, project.getWobExplorer().getModelView().getSelectionTable().getColumnClass(0)); // no wobs to list yet
        WobModel wob = Editor.add(project.getRootWobModel(), "moved", WobModel.COMPLEX, 40, 40);
        Gui.edt(() -> project.getWobExplorer().getModelView().getGraphView().addModelChildren());
        WobView view = viewOf(project, wob);
        // A copy, so the comparisons below measure against where the wob stood before the drag.
        Point before = new Point(wob.getPosition());
        mouse(view, MouseEvent.MOUSE_PRESSED, 10, 10);
        assertTrue(wob.isSelected());
        mouse(view, MouseEvent.MOUSE_DRAGGED, 70, 50);
        mouse(view, MouseEvent.MOUSE_RELEASED, 70, 50);
        assertNotEquals(before, wob.getPosition());
        // Dragging from (10, 10) to (70, 50) moves the wob by the difference, 60 to the right and
        // 40 down.
        assertEquals(new Point(before.x + 60, before.y + 40), wob.getPosition());

        // a wob added to the selection with the menu shortcut key is dragged from where that press was
        WobModel added = Editor.add(project.getRootWobModel(), "added", WobModel.COMPLEX, 200, 40);
        Gui.edt(() -> project.getWobExplorer().getModelView().getGraphView().addModelChildren());
        int shortcut = java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        WobView addedView = viewOf(project, added);
        // Holding the menu shortcut mask, the press adds the second wob to the selection instead
        // of replacing it. The drag of 20 to the right then moves both wobs: 'added' goes from
        // (200, 40) to (220, 40), and the first wob goes to its starting point plus (80, 40).
        mouse(addedView, MouseEvent.MOUSE_PRESSED, 10, 10, shortcut);
        assertTrue(wob.isSelected() && added.isSelected());
        mouse(addedView, MouseEvent.MOUSE_DRAGGED, 30, 10, shortcut);
        assertEquals(new Point(220, 40), added.getPosition());
        assertEquals(new Point(before.x + 80, before.y + 40), wob.getPosition());
    }

    @Test
    void copiedWobsArePastedAndDeletedOnesLeaveDiagramAndTree() throws Exception {
        Project project = Editor.scene();
        WobModel root = project.getRootWobModel();
        WobModel wob = Editor.add(root, "original", WobModel.COMPLEX, 40, 40);
        Editor.add(wob, "inside", WobModel.COMPLEX, 20, 20); // a wob with wobs inside has a node in the tree
        Editor.open(project);
        SelectionModel selection = project.getSelectionManager();
        Gui.edt(() -> wob.setSelected(true));
        // After these two actions the root holds a second child with the original's name. That
        // child is selected and has its own tree node under the root's, which the assertions below
        // check.
        Gui.edt(() -> new EditAction(selection, "", null).actionPerformed(null));
        Gui.edt(() -> new MaintenanceAction(selection, "", null).actionPerformed(null));
        assertEquals(2, root.getChildren().size());
        WobModel pasted = (WobModel) root.getChildren().elementAt(1);
        assertEquals("original", pasted.getName());
        assertTrue(pasted.isSelected());
        assertEquals(2, root.getTreeNode().getChildCount());
        assertSame(root.getTreeNode(), pasted.getTreeNode().getParent());
        // the diagram's popup menu pastes where it was opened
        DiagramPane pane = project.getWobExplorer().getModelView().getGraphView();
        SelectionMouseListener2 popupOwner = null;
        for (java.awt.event.MouseListener l : pane.getMouseListeners()) if (l instanceof SelectionMouseListener2) popupOwner = (SelectionMouseListener2) l;
        // A release with popup trigger set at (200, 120) marks where the menu was opened. The loop
        // then waits about five seconds for a third child to appear.
        MouseEvent at = new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, 0, 0, 200, 120, 1, true);
        new PopupMenuAction(popupOwner, at).actionPerformed(null);
        for (int i = 0; i < 100 && root.getChildren().size() < 3; i++) Thread.sleep(50);
        assertEquals(3, root.getChildren().size());
        Gui.edt(() -> {
            selection.clearSelection();
            pasted.setSelected(true);
            ((WobModel) root.getChildren().elementAt(2)).setSelected(true);
        });

        // Set up before the delete action runs, because the confirmation is asked inside it.
        // Deleting the two selected wobs leaves one child in the root and one node in the tree.
        Gui.answer(0); // yes, delete
        Gui.edt(() -> new ResetAction2(selection, "", null).actionPerformed(null));
        assertEquals(1, root.getChildren().size());
        assertEquals(1, root.getTreeNode().getChildCount());
    }

    @Test
    void aVirtualScenePastedIntoASceneHasEachOfTheScenePortsOnce() throws Exception {
        Project project = Editor.scene();
        WobModel root = project.getRootWobModel();
        WobModel scene = SceneJobsTest.area(root, "inner scene", new java.awt.Rectangle(10, 10, 50, 40));
        scene.setType(WobModel.SCENE);
        Editor.open(project);
        SelectionModel selection = project.getSelectionManager();
        Gui.edt(() -> scene.setSelected(true));
        Gui.edt(() -> new EditAction(selection, "", null).actionPerformed(null));
        Gui.edt(() -> new MaintenanceAction(selection, "", null).actionPerformed(null));
        WobModel pasted = (WobModel) root.getChildren().lastElement();
        // Collects the port numbers of the pasted scene's in-ports. Each of the two numbers must
        // occur exactly once, and the message lists all of them when one doesn't.
        java.util.List<Integer> numbers = new java.util.ArrayList<>();
        for (Object port : pasted.getInPorts().getOriginalPorts()) numbers.add(((Port) port).getPortNr());
        assertEquals(1, java.util.Collections.frequency(numbers, 29004), numbers.toString());
        assertEquals(1, java.util.Collections.frequency(numbers, 29006), numbers.toString());
    }

    @Test
    void theExplorerTreeOpensAWobAndTheUpToolGoesBack() throws Exception {
        Project project = Editor.scene();
        WobModel root = project.getRootWobModel();
        WobModel inner = Editor.add(root, "inner", WobModel.COMPLEX, 40, 40);
        Editor.add(inner, "innermost", WobModel.COMPLEX, 20, 20);
        Editor.open(project);
        ProjectView explorer = project.getWobExplorer();
        // Selecting the wob's path in the explorer tree makes that wob the explorer's current
        // model.
        Gui.edt(() -> ProjectView.treeOf(explorer).setSelectionPath(new TreePath(inner.getTreeNode().getPath())));
        assertSame(inner, explorer.getCurrentModel());
        // the diagram it left no longer follows the wob
        for (NamedChangeListener listener : inner.listenerList.getListeners(NamedChangeListener.class))
            assertFalse(listener instanceof WobView);
        // The listener gets an event with id 6, with the explorer itself as the source. Afterwards
        // the root is the current model again.
        Gui.edt(() -> new ExplorerActionListener(explorer).actionPerformed(new ActionEvent(explorer, 6, "")));
        assertSame(root, explorer.getCurrentModel());
    }

    @Test
    void autoLayoutPlacesEachWobRightOfTheWobsThatFeedItAndKeepsTheOldPlaces() throws Exception {
        Project project = Editor.scene();
        WobModel root = project.getRootWobModel();
        WobModel source = Editor.add(root, "source", WobModel.COMPLEX, 300, 300);
        WobModel sink = Editor.add(root, "sink", WobModel.COMPLEX, 10, 10);
        WobModel other = Editor.add(root, "other", WobModel.COMPLEX, 200, 10);
        // A wire from the source's out-port to the sink's in-port, built with WireJobsTest's port
        // helper, makes source the only wob that feeds another.
        new WireModel(WireJobsTest.port(source, "out", 0, false), WireJobsTest.port(sink, "in", 0, true));
        Editor.open(project);
        WobEditorPanel editor = project.getWobExplorer().getModelView();
        Gui.edt(editor::autoLayout);
        // After the layout, sink shares source's row and lies to its right. Other, which nothing
        // feeds, shares source's column and lies below it.
        assertEquals(source.getPosition().y, sink.getPosition().y);
        assertTrue(sink.getPosition().x > source.getPosition().x);
        assertEquals(source.getPosition().x, other.getPosition().x);
        assertTrue(other.getPosition().y > source.getPosition().y);
        // The newest history entry maps each wob to its place before the layout, so source's old
        // (300, 300) can be restored.
        assertEquals(new Point(300, 300), ((java.util.Map) editor.getHistory().lastElement()).get(source));
        Gui.edt(() -> editor.getHistory().clear());
        assertTrue(editor.getHistory().isEmpty());
    }
}
