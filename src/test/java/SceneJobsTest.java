/*
 * Tests the operator areas on a scene's canvas: selecting one with the mouse or from the layer
 * list, moving it with the arrow actions, fitting it with the stage tool, copying one area's place
 * and size to another, and the thumbnail under the mouse. Each test builds the same two-area scene
 * through scene(), which also fills the first and second fields, then calls the handlers or
 * listeners directly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.jupiter.api.Test;

/** Scene-editing jobs: the operator areas on the scene's canvas, each run from its handler. */
class SceneJobsTest {
    /**
     * Set by scene(); null until it runs.
     */
    WobModel first;
    WobModel second;

    /** A wob with an operator area (a graphical operator), placed in the scene as the editor places one. */
    static WobModel area(WobModel scene, String name, Rectangle bounds) throws Exception {
        WobModel wob = new WobModel();
        wob.setType(WobModel.COMPLEX);
        wob.setName(name);
        wob.setInPorts(new PortBundle(wob));
        wob.setOutPorts(new PortBundle(wob));
        wob.setOperatorAreaModel(new OperatorAreaModel(wob));
        wob.getOperatorAreaModel().setOperatorArea(bounds);
        // Added through Gui.edt last, once the wob's type, ports and area are set.
        Gui.edt(() -> scene.addChild(wob));
        return wob;
    }

    Project scene() throws Exception {
        Project project = Editor.scene();
        // first sits at (10, 10) sized 50 by 40; second sits at (100, 100) sized 30 by 30 and is
        // added later, so it lies on top.
        first = area(project.getRootWobModel(), "first", new Rectangle(10, 10, 50, 40));
        second = area(project.getRootWobModel(), "second", new Rectangle(100, 100, 30, 30));
        return Editor.open(project);
    }

    /**
     * Hands a mouse event straight to the component's listeners: MOUSE_PRESSED goes to
     * mousePressed, any other id to mouseReleased.
     */
    static void press(java.awt.Component on, int id, Point at) {
        MouseEvent event = new MouseEvent(on, id, 0, 0, at.x, at.y, 1, false);
        for (MouseListener l : on.getMouseListeners()) {
            if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(event);
            else l.mouseReleased(event);
        }
    }

    @Test
    void anAreaIsSelectedWithTheMouseOnTheCanvas() throws Exception {
        Project project = scene();
        OperatorCanvas canvas = project.getWobExplorer().getModelView().getOverview().getCanvas();
        OperatorAreaView view = null;
        for (OperatorAreaView v : Gui.all(canvas, OperatorAreaView.class)) if (v.getModel().getWobModel() == second) view = v;
        OperatorAreaView pressed = view;
        // (5, 5) lies inside second's 30 by 30 area, in the view's own coordinates.
        Gui.edt(() -> press(pressed, MouseEvent.MOUSE_PRESSED, new Point(5, 5)));
        assertTrue(second.isSelected());
    }

    @Test
    void theArrowKeysMoveTheSelectedAreaAndTheStageToolFitsItToTheScene() throws Exception {
        Project project = scene();
        SelectionModel selection = project.getSelectionManager();
        Gui.edt(() -> first.setSelected(true));
        Gui.edt(() -> new MoveLeftAction(selection, "").actionPerformed(null));
        Gui.edt(() -> new MoveDownAction(selection, "").actionPerformed(null));
        // Each arrow moves the area by one: left takes x from 10 to 9, down takes y from 10 to 11,
        // and the size is unchanged.
        assertEquals(new Rectangle(9, 11, 50, 40), first.getOperatorAreaModel().getOperatorArea());
        Gui.edt(() -> new StageDimensionAction(selection, "").actionPerformed(null));
        // The stage tool puts the area at 0, 0 with a size of 320 by 240.
        assertEquals(new Rectangle(0, 0, 320, 240), first.getOperatorAreaModel().getOperatorArea());
    }

    @Test
    void anAreasPlaceAndSizeAreSavedAndGivenToAnother() throws Exception {
        Project project = scene();
        SelectionModel selection = project.getSelectionManager();
        Gui.edt(() -> first.setSelected(true));
        // Records first's rectangle while it is the only selection.
        Gui.edt(() -> new CombinedBDAction(selection, "").actionPerformed(null));
        Gui.edt(() -> {
            // Cleared first so only second receives the recorded place and size.
            selection.clearSelection();
            second.setSelected(true);
        });
        Gui.edt(() -> new CombinedCEAction(selection, "").actionPerformed(null));
        // second takes first's rectangle, 10, 10, 50 by 40, in place of its own.
        assertEquals(new Rectangle(10, 10, 50, 40), second.getOperatorAreaModel().getOperatorArea());
    }

    @Test
    void theLayerListShowsTheTopmostAreaFirstAndAPressOnALayerSelectsIt() throws Exception {
        Project project = scene();
        LayerListPanel layers = project.getWobExplorer().getModelView().getOverview().getSidebar().getLayerList();
        // second was added last and is listed first, as the topmost layer.
        OperatorAreaLabel top = (OperatorAreaLabel) layers.getComponent(0);
        assertEquals(second, top.getOperatorArea().getModel().getWobModel());
        assertEquals(first, ((OperatorAreaLabel) layers.getComponent(1)).getOperatorArea().getModel().getWobModel());
        // selecting the area changes its model, whose view listener takes its first branch (the event names are
        // hidden) and leaves the canvas: the drag that would follow finds no canvas and stops
        Gui.act(() -> press(top, MouseEvent.MOUSE_PRESSED, new Point(2, 2)));
        assertTrue(second.isSelected());

        // a scene made anew, not read from a file, keeps the order of its layers too
        WobModel fresh = new Project().getRootWobModel();
        fresh.setType(WobModel.SCENE);
        WobModel area = area(fresh, "area", new Rectangle(0, 0, 10, 10));
        // The new area is the scene's only layer.
        assertEquals(java.util.Collections.singletonList(area.getOperatorAreaModel()), fresh.getChildrenLayerOrder());
    }

    @Test
    void theThumbnailShowsTheCanvasUnderTheMouse() throws Exception {
        Project project = scene();
        OperatorCanvas canvas = project.getWobExplorer().getModelView().getOverview().getCanvas();
        // A static toggle, switched on here and off again at the end so later tests do not inherit
        // it.
        Gui.edt(OperatorCanvas::toggleTooltip);
        Gui.edt(() -> canvas.handleTooltipMouse(new MouseEvent(canvas, MouseEvent.MOUSE_ENTERED, 0, 0, 40, 40, 0, false)));
        // An enter followed by a move makes the canvas show the thumbnail window.
        Gui.edt(() -> canvas.handleTooltipMouse(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 50, 50, 0, false)));
        Window thumbnail = Gui.waitFor(w -> w instanceof ThumbnailWindow);
        assertTrue(thumbnail.isShowing());
        Gui.edt(OperatorCanvas::toggleTooltip);
    }
}
