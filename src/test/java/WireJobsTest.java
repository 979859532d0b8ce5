/*
 * Drives wire jobs through their handlers: connecting ports from their menus, rerouting, selecting
 * and deleting a wire, reordering and deleting a wob's wires in the tables, and renaming an
 * exported port. Ports come from the port helper and wires from the WireModel constructor, which
 * the tests expect to register the wire on both ports. Confirmations are queued with Gui.answer
 * before the delete handlers run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Wire jobs, each run from the handler the program attaches to it. */
class WireJobsTest {
    /**
     * Makes a port with the given name and number on the wob's input or output bundle and
     * registers it there, so menus and tables built later see it.
     */
    static Port port(WobModel wob, String name, int number, boolean in) {
        PortBundle bundle = in ? wob.getInPorts() : wob.getOutPorts();
        Port port = new Port(name, number, 0, "", in, bundle);
        bundle.addOriginalPort(port);
        return port;
    }

    @Test
    void anOutputIsConnectedToAnInputFromThePortMenusAndTheCancelToolEndsConnecting() throws Exception {
        Project project = Editor.scene();
        WobModel root = project.getRootWobModel();
        Port out = port(Editor.add(root, "a", WobModel.COMPLEX, 40, 40), "out", 0, false);
        Port in = port(Editor.add(root, "b", WobModel.COMPLEX, 140, 40), "in", 0, true);
        Editor.open(project);

        // Clicking an output's menu item starts connection mode, checked through the static
        // Port.isConnectionMode.
        Gui.edt(() -> out.getMenuItem().doClick());
        assertTrue(Port.isConnectionMode());
        // The cancel listener ends the mode without an event.
        Gui.edt(() -> new CancelConnectionListener(out).actionPerformed(null));
        assertFalse(Port.isConnectionMode());

        Gui.edt(() -> out.getMenuItem().doClick());
        // While connecting, the input's menu item is enabled.
        assertTrue(in.getMenuItem().isEnabled());
        // the wob table's listener takes its first branch for every event (its names are hidden) and casts the
        // new wire to a wob: the wire stands between the two ports, and the event stops there
        Gui.act(() -> in.getMenuItem().doClick());
        assertEquals(1, in.getAllWires().size());
        // The input's only wire is the new one, joining out to in in that direction.
        WireModel wire = (WireModel) in.getAllWires().firstElement();
        assertSame(out, wire.getSourcePort());
        assertSame(in, wire.getTargetPort());
        assertEquals(Arrays.asList(wire), out.getAllWires());
    }

    @Test
    void aWireIsReroutedSelectedAndDeleted() throws Exception {
        Project project = Editor.scene();
        WobModel root = project.getRootWobModel();
        Port out = port(Editor.add(root, "a", WobModel.COMPLEX, 40, 40), "out", 0, false);
        Port in = port(Editor.add(root, "b", WobModel.COMPLEX, 140, 40), "in", 0, true);
        // Built before the project opens; the constructor alone ties the wire to both ports.
        WireModel wire = new WireModel(out, in);
        Editor.open(project);

        // The command string 3 becomes the wire's colour id.
        Gui.edt(() -> new WireRouteListener(wire).actionPerformed(new ActionEvent(wire, 0, "3")));
        assertEquals(3, wire.getColorID());
        Gui.edt(() -> wire.setSelected(true));
        assertTrue(wire.isSelected());
        // Queued before the delete runs, because the confirmation is modal and would block it.
        Gui.answer(0); // yes, delete
        Gui.act(() -> new ResetAction2(project.getSelectionManager(), "", null).actionPerformed(null));
        // Deleting takes the wire off the scene and off its output port.
        assertTrue(root.getWireChildren().isEmpty());
        assertTrue(out.getAllWires().isEmpty());
    }

    @Test
    void theTablesListAWobsWiresAndReorderDeleteAndClearThem() throws Exception {
        Project project = Editor.scene();
        WobModel root = project.getRootWobModel();
        WobModel source = Editor.add(root, "a", WobModel.COMPLEX, 40, 40);
        Port out = port(source, "out", 0, false);
        Port in = port(source, "in", 1, true);
        Port first = port(Editor.add(root, "b", WobModel.COMPLEX, 140, 40), "in", 0, true);
        Port second = port(Editor.add(root, "c", WobModel.COMPLEX, 140, 140), "in", 0, true);
        // Two wires leave source's output, and the one below enters its input.
        WireModel toFirst = new WireModel(out, first);
        WireModel toSecond = new WireModel(out, second);
        new WireModel(port(Editor.add(root, "d", WobModel.COMPLEX, 0, 140), "out", 0, false), in);
        Editor.open(project);
        Gui.edt(() -> source.setSelected(true));
        ModelTablesPanel tables = project.getWobExplorer().getModelView().getTablesPanel();
        Gui.edt(() -> tables.showSelection(source));
        JTable outputs = ModelTablesPanel.getPortTable(tables);
        JTable inputs = ModelTablesPanel.getWireTable(tables);
        // The table from getPortTable lists the two wires leaving source; the one from
        // getWireTable lists the single wire entering it.
        assertEquals(2, outputs.getRowCount());
        assertEquals(1, inputs.getRowCount());

        Gui.edt(() -> outputs.setRowSelectionInterval(1, 1));
        // Row 1 is toSecond; moving it up swaps it with toFirst in the output port's own list.
        Gui.edt(() -> new MoveUpRowAction(tables, "", null).actionPerformed(null));
        assertEquals(Arrays.asList(toSecond, toFirst), out.getAllWires());

        // a press on the other table clears this one's selection
        Gui.edt(() -> inputs.setRowSelectionInterval(0, 0));
        Gui.edt(() -> inputs.dispatchEvent(new MouseEvent(inputs, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
        assertEquals(-1, outputs.getSelectedRow());
        // After the reorder, row 0 is toSecond, the row the delete below removes, leaving only
        // toFirst.
        Gui.edt(() -> outputs.setRowSelectionInterval(0, 0));
        Gui.edt(() -> outputs.dispatchEvent(new MouseEvent(outputs, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
        assertEquals(-1, inputs.getSelectedRow());

        Gui.answer(0); // yes, delete
        Gui.act(() -> new DeleteRowAction(tables, "", null).actionPerformed(null));
        assertEquals(Arrays.asList(toFirst), out.getAllWires());
    }

    @Test
    void thePortManagerRenamesThePortsASelectedWobExports() throws Exception {
        Project project = Editor.scene();
        WobModel wob = Editor.add(project.getRootWobModel(), "a", WobModel.COMPLEX, 40, 40);
        Port inner = port(Editor.add(wob, "inner", WobModel.COMPLEX, 20, 20), "out", 0, false);
        // An output of wob exported from the inner wob's port under the name exported.
        Port exported = new Port(inner, "exported", wob.getOutPorts());
        wob.getOutPorts().addExportedPort(exported);
        Editor.open(project);
        Gui.edt(() -> wob.setSelected(true));
        Thread renaming = new Thread(() -> {
            try {
                Window dialog = Gui.waitFor(w -> w instanceof PortManagerDialog);
                Gui.edt(() -> Gui.all(dialog, JTextField.class).get(0).setText("renamed"));
                // The first button found in the dialog is the one that keeps the new name, as the
                // check below shows.
                Gui.click(Gui.all(dialog, AbstractButton.class).get(0));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        renaming.start();
        // Runs with wob selected and blocks while the dialog is open; the helper thread started
        // first answers it, and join waits for that thread to end.
        Gui.edt(() -> new PortManagerAction(project.getSelectionManager(), "").actionPerformed(null));
        renaming.join();
        assertEquals("renamed", exported.getFullName());
    }
}
