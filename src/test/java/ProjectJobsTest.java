/*
 * Drives the project jobs through the program's own actions and controls: switching the active
 * project by the combo and the menu, saving to a chosen file, closing with or without an answer,
 * and reopening a saved file. Each test opens projects with Editor.open, runs the job through
 * Gui.edt, and reads the outcome from MainWindow and its frame. Dialog answers are queued before
 * the job with Gui.answer or Gui.choose, or handled by a Gui.close helper that is started first
 * and finished after.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import org.junit.jupiter.api.Test;

/** Project jobs, each run from the handler the program attaches to it. */
class ProjectJobsTest {
    /**
     * Returns the first item of the given type whose text matches exactly; no match fails the
     * test, so callers can click the result directly.
     */
    static JMenuItem item(String text, Class<? extends JMenuItem> type) {
        for (JMenuItem item : Gui.menuItems(MainWindow.mainFrame.getJMenuBar()))
            if (type.isInstance(item) && item.getText().equals(text)) return item;
        throw new AssertionError("no menu item " + text);
    }

    @Test
    void openProjectsAreSwitchedByTheComboAndByTheProjectMenu() throws Exception {
        Project first = Editor.open();
        first.setName("first");
        Project second = Editor.open();
        second.setName("second");
        // The project opened last becomes the active one.
        assertSame(second, MainWindow.getActiveProject());
        Gui.edt(() -> MainWindow.getProjectSelector().setSelectedItem(first));
        assertSame(first, MainWindow.getActiveProject());
        // The project menu lists each open project as a radio item titled by its toString.
        Gui.edt(() -> item(second.toString(), JRadioButtonMenuItem.class).doClick());
        assertSame(second, MainWindow.getActiveProject());
        // Switching by the menu must move the combo too.
        assertSame(second, MainWindow.getProjectSelector().getSelectedItem());
        // the active project's key bindings stand over the window's own, not over those it keeps for its own focus
        JComponent pane = (JComponent) MainWindow.mainFrame.getContentPane();
        InputMap bindings = pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        assertSame(second.getSelectionManager().getInputMap(), bindings);
        assertNotSame(pane.getInputMap(JComponent.WHEN_FOCUSED), bindings.getParent());
    }

    @Test
    void savingWritesTheFileTheUserNamesAndListsItAmongTheRecentFiles() throws Exception {
        Project project = Editor.open();
        File file = new File(Files.createTempDirectory("saved").toFile(), "named");
        Gui.choose(file);
        Gui.edt(() -> new SaveProjectAction(MainWindow.mainFrame, "", null).actionPerformed(null));
        // The project records the absolute path it was saved to.
        assertEquals(file.getAbsoluteFile(), project.getLoadedFrom());
        try (ZipFile zip = new ZipFile(file)) {
            assertEquals(1, zip.size());
        }
        assertTrue(Preferences.recentlyOpened.contains(project.getLoadedFrom()));
        // The path must also appear as a menu entry; item fails the test otherwise.
        item(project.getLoadedFrom().toString(), JMenuItem.class);
    }

    @Test
    void closingAskesAboutSavingAndTakesTheProjectOff() throws Exception {
        Project project = Editor.open();
        Gui.answer(1); // no, don't save
        Gui.edt(() -> new CloseProjectAction(MainWindow.mainFrame, "", null).actionPerformed(null));
        assertFalse(Arrays.asList(MainWindow.mainFrame.getOpenProjects()).contains(project));

        // closing the question by its window keeps the project open
        Project kept = Editor.open();
        // Set up first because the modal question blocks the action until it is closed; it closes
        // the first modal JDialog shown.
        Gui.Meanwhile closing = Gui.close(w -> w instanceof JDialog && ((JDialog) w).isModal());
        Gui.edt(() -> new CloseProjectAction(MainWindow.mainFrame, "", null).actionPerformed(null));
        closing.finish();
        assertTrue(Arrays.asList(MainWindow.mainFrame.getOpenProjects()).contains(kept));
    }

    @Test
    void openingASavedFileStopsWhereItsFolderIsHidden() throws Exception {
        Project project = Editor.open();
        File file = new File(Files.createTempDirectory("saved").toFile(), "to open");
        Gui.edt(() -> project.saveProject(file));
        // Taken before opening, so the check below can show that no project was added.
        int open = MainWindow.mainFrame.getOpenProjects().length;
        Gui.choose(file);
        Gui.edt(() -> new OpenProjectAction(MainWindow.mainFrame, "", null).actionPerformed(null));
        // the project is unzipped into a folder named by a hidden string, the filesystem root: nothing is loaded
        Thread.sleep(1000);
        assertEquals(open, MainWindow.mainFrame.getOpenProjects().length);
        assertSame(project, MainWindow.getActiveProject());
    }
}
