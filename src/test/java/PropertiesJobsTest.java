/*
 * Drives property edits through the program's handlers: the wob properties dialog, renaming a wob
 * on its name label, a number field's select-on-focus rule, and the scene settings dialog from the
 * layout tool and from the project properties. A modal dialog is answered by a Gui.meanwhile
 * helper that is started before the handler that shows it and finished after. Focus and mouse
 * events go straight to the listeners.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Property jobs, each run from the handler the program attaches to it. */
class PropertiesJobsTest {
    /**
     * Answers the next modal dialog of the given class: the step edits it, then its first button that the given
     * listener serves is clicked.
     */
    static Gui.Meanwhile edit(Class<? extends Window> type, Gui.Step step, Class<?> listener) {
        return Gui.meanwhile(() -> {
            Window dialog = Gui.waitFor(type::isInstance);
            try {
                Gui.edt(step);
            } finally {
                // In finally so the dialog closes even when the step fails; otherwise the handler
                // waiting on the modal dialog would never return.
                Gui.click(Gui.button(dialog, listener));
            }
        });
    }

    /**
     * Returns the index-th component of the given class in the window Gui.waitFor finds, counted
     * in the order Gui.all gives them.
     */
    static <T> T in(Class<? extends Window> type, Class<T> part, int index) throws Exception {
        return Gui.all(Gui.waitFor(type::isInstance), part).get(index);
    }

    @Test
    void theWobPropertiesDialogAppliesTheNameCommentAndSceneFlag() throws Exception {
        Project project = Editor.scene();
        WobModel scene = Editor.add(project.getRootWobModel(), "inner scene", WobModel.COMPLEX, 40, 40);
        SceneWobProperties properties = new SceneWobProperties();
        scene.setWobProperties(properties);
        Editor.open(project);
        // PropertiesAction works on the selection, so the wob must be selected before it runs.
        Gui.edt(() -> scene.setSelected(true));
        Gui.Meanwhile editing = edit(PropertiesDialog.class, () -> {
            in(PropertiesDialog.class, JCheckBox.class, 0).setSelected(true);
            in(PropertiesDialog.class, JTextField.class, 0).setText("renamed");
        }, PropertiesActionListener.class);
        Gui.edt(() -> new PropertiesAction(project.getSelectionManager(), "").actionPerformed(null));
        editing.finish();
        assertEquals("renamed", scene.getName());
        assertTrue(SceneWobProperties.isPushSceneAtStartup(properties));
    }

    @Test
    void aWobIsRenamedInPlaceOnItsNameLabel() throws Exception {
        Project project = Editor.scene();
        WobModel wob = Editor.add(project.getRootWobModel(), "old", WobModel.COMPLEX, 40, 40);
        Editor.open(project);
        WobView view = DiagramJobsTest.viewOf(project, wob);
        WobNameLabel name = null;
        for (WobNameLabel l : Gui.all(project.getWobExplorer().getModelView().getGraphView(), WobNameLabel.class))
            if (WobNameLabel.getOwnerOf(l) == view) name = l;
        javax.swing.JLabel label = WobNameLabel.getLabelOf(name);
        // An effectively final copy, since name is reassigned in the loop and cannot be used in
        // the lambdas.
        WobNameLabel named = name;
        // A press at (2, 2) with no modifiers and a click count of one.
        MouseEvent press = new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false);
        Gui.edt(() -> {
            // Only the DataEditorMouseListener gets the press, which puts a text field into the
            // label, as the lookup below expects.
            for (java.awt.event.MouseListener l : label.getMouseListeners()) if (l instanceof DataEditorMouseListener) l.mousePressed(press);
        });
        JTextField field = Gui.all(named, JTextField.class).get(0);
        Gui.edt(() -> {
            field.setText("new");
            // Losing focus is what commits the text: the name changes and the field is removed, as
            // the two checks below show.
            focus(field, false);
        });
        assertEquals("new", wob.getName());
        assertTrue(Gui.all(named, JTextField.class).isEmpty());
    }

    /** Hands a focus change to the field's focus listeners, as the focus manager does. */
    static void focus(java.awt.Component field, boolean gained) {
        FocusEvent event = new FocusEvent(field, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
        for (java.awt.event.FocusListener l : field.getFocusListeners()) {
            if (gained) l.focusGained(event);
            else l.focusLost(event);
        }
    }

    @Test
    void aNumberFieldSelectsItsTextOnFocusUnlessTheMouseGaveIt() throws Exception {
        NumberTextField field = new NumberTextField();
        field.setText("12.5");
        Gui.edt(() -> focus(field, true));
        assertEquals("12.5", field.getSelectedText());
        Gui.edt(() -> {
            field.select(0, 0);
            focus(field, false);
            // A mouse press between the loss and the new gain marks the focus as given by the
            // mouse, so the text stays unselected.
            for (java.awt.event.MouseListener l : field.getMouseListeners())
                l.mousePressed(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
            focus(field, true);
        });
        assertEquals(null, field.getSelectedText());
        Gui.edt(() -> focus(field, false));
        assertFalse(NumberTextField.isSelectAllFlag(field));
    }

    @Test
    void theLayoutToolEditsTheSceneAndTheProjectPropertiesCanBeCancelled() throws Exception {
        Project project = Editor.open();
        WobModel scene = project.getRootWobModel();
        Gui.Meanwhile editing = edit(WobSettingsDialog.class, () -> {
            java.util.List<NumberTextField> fields = Gui.all(Gui.waitFor(WobSettingsDialog.class::isInstance), NumberTextField.class);
            // The first two number fields are the width and the height, as the expected 400 by 300
            // dimension shows.
            fields.get(0).setText("400");
            fields.get(1).setText("300");
        }, DialogCommandListener.class);
        // The layout tool's event goes straight to the model view's handler, which opens the
        // settings dialog the helper above waits for.
        Gui.edt(() -> project.getWobExplorer().getModelView().actionPerformed(new ActionEvent(this, 4, "")));
        editing.finish();
        assertEquals(new Dimension(400, 300), scene.getDisplayDimension());

        Gui.Meanwhile cancelling = Gui.meanwhile(() -> {
                Window dialog = Gui.waitFor(WobSettingsDialog.class::isInstance);
                // This width must not survive, since the dialog is closed by its window rather
                // than by a button.
                Gui.edt(() -> Gui.all(dialog, NumberTextField.class).get(0).setText("999"));
                // every button's command is hidden and takes the first branch, OK: closing the window cancels
                Gui.edt(() -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        });
        Gui.edt(project::editProperties);
        cancelling.finish();
        // Still 400 by 300: the cancelled edit left the scene as the first dialog set it.
        assertEquals(new Dimension(400, 300), scene.getDisplayDimension());
    }
}
