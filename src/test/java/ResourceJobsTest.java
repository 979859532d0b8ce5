/*
 * Drives the resource manager dialog: with two files preloaded, it moves both to the dynaload list
 * with one tool, reorders them with another, confirms, and checks both lists.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** The resource manager, run from its handler. */
class ResourceJobsTest {
    /**
     * Returns the first button whose action is an instance of the given class; no match fails the
     * test.
     */
    static AbstractButton tool(Window dialog, Class<?> action) {
        for (AbstractButton button : Gui.all(dialog, AbstractButton.class))
            if (action.isInstance(button.getAction())) return button;
        throw new AssertionError("no tool " + action.getName());
    }

    @Test
    void resourcesAreMovedBetweenThePreloadAndTheDynaloadListsAndOrdered() throws Exception {
        Project project = Editor.scene();
        WobModel wob = Editor.add(project.getRootWobModel(), "user", WobModel.COMPLEX, 40, 40);
        wob.createFileDep2("a.png", 1);
        wob.createFileDep2("b.png", 2);
        ResourceManager resources = project.getResourceManager();
        resources.getPreloadResources().addAll(Arrays.asList("a.png", "b.png")); // as a loaded project has them
        Editor.open(project);
        Gui.Meanwhile editing = Gui.meanwhile(() -> {
                FileOrderDialog dialog = (FileOrderDialog) Gui.waitFor(w -> w instanceof FileOrderDialog);
                JList preload = FileOrderDialog.getRightList(dialog);
                JList dynaload = FileOrderDialog.getLeftList(dialog);
                try {
                    Gui.edt(() -> preload.setSelectionInterval(0, 1));
                    // Moves the selected preload rows to the dynaload list, which leaves the
                    // preload list empty as checked below.
                    Gui.edt(() -> tool(dialog, ResetToolbarAction.class).doClick());
                    Gui.edt(() -> dynaload.setSelectedIndex(0));
                    // With the first dynaload row selected, this tool moves it down, which gives
                    // the b.png, a.png order checked below.
                    Gui.edt(() -> tool(dialog, ApplyToolbarAction.class).doClick());
                } finally {
                    // In finally so the modal dialog closes even if a step fails.
                    Gui.click(Gui.button(dialog, DisposeActionListener.class)); // OK
                }
        });
        Gui.edt(resources::editResources);
        editing.finish();
        assertEquals(Arrays.asList("b.png", "a.png"), resources.getDynaloadResources());
        assertEquals(Collections.emptyList(), resources.getPreloadResources());
    }
}
