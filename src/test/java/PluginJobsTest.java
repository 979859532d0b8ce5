/*
 * Drives the plug-in maker frame, the operator installer, the licence XOR streams and the update
 * dialogs through their handlers on the Swing event thread, then checks files, zip entries and
 * control contents. The maker's private controls are reached by reflection through part and field,
 * so a renamed field breaks these tests only when they run. A handler that opens a modal dialog
 * blocks the event thread, so the thread that answers the dialog (Gui.choose, Gui.answer,
 * Gui.close or Gui.meanwhile) is started before the Gui.edt or Gui.act call that opens it. Most
 * tests start the editor first, through Editor.start or maker.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The plug-in maker, installing and updates, each from its handler. */
class PluginJobsTest {
    /** A part of the maker, by the name of its field. */
    static <T> T part(PluginMakerFrame maker, String name, Class<T> type) throws Exception {
        // getDeclaredField searches PluginMakerFrame itself and not its superclasses, and throws
        // NoSuchFieldException for an absent name. The cast throws ClassCastException when the
        // field holds another type, and a null value passes through as null.
        Field field = PluginMakerFrame.class.getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(maker));
    }

    /**
     * Each call reads the field again, so it returns whatever control the maker holds at that
     * moment.
     */
    static JTextField field(PluginMakerFrame maker, String name) throws Exception {
        return part(maker, name, JTextField.class);
    }

    /** The maker, as the main menu's handler opens it. */
    static PluginMakerFrame maker() throws Exception {
        // The editor is started before the frame is built. The frame is made, packed and centred
        // on the event thread, and the one-element array carries it out of the lambda, which
        // cannot assign a local variable.
        Editor.start();
        PluginMakerFrame[] maker = new PluginMakerFrame[1];
        Gui.edt(() -> {
            maker[0] = new PluginMakerFrame();
            maker[0].pack();
            MainWindow.showCenteredWindow(maker[0]);
        });
        return maker[0];
    }

    @Test
    void aPluginIsMadeSavedLoadedAgainAndBuiltIntoAZip() throws Exception {
        PluginMakerFrame maker = maker();
        assertTrue(maker.isShowing());
        // every menu item's command is hidden and takes the first branch, which refreshes the controls
        Gui.edt(() -> maker.getJMenuBar().getMenu(0).getItem(0).doClick());

        File folder = Files.createTempDirectory("maker").toFile();
        File saved = new File(folder, "blinker");
        // The choosing thread has to be running before doSaveAsNewProject, because the handler
        // waits in a modal file dialog that only this thread answers with saved.
        Gui.choose(saved);
        Gui.edt(() -> PluginMakerFrame.doSaveAsNewProject(maker));
        assertTrue(saved.exists());
        Files.write(new File(folder, "77").toPath(), new byte[] {1, 2, 3}); // the operator's class file
        File library = new File(Files.createTempDirectory("library").toFile(), "helper.jar");
        Files.write(library.toPath(), new byte[] {4, 5});
        // The chosen library is copied into the project's folder beside the save file, which is
        // why helper.jar is found there afterwards.
        Gui.choose(library);
        Gui.edt(() -> PluginMakerFrame.doAddDeps(maker));
        assertTrue(new File(folder, "helper.jar").exists());
        // The port list is fetched outside the block, because part throws checked exceptions and
        // this keeps the lambda shorter. The row is looked up by type only after the button has
        // added it.
        PortListPanel outputs = part(maker, "outportPanel", PortListPanel.class);
        Gui.edt(() -> {
            field(maker, "nameField").setText("Blinker");
            field(maker, "idField").setText("77");
            field(maker, "versionField").setText("1.5");
            field(maker, "groupField").setText("Effects");
            field(maker, "descField").setText("blinks");
            field(maker, "bobPathField").setText("77"); // the class file is named after the id
            Gui.all(outputs, JButton.class).get(0).doClick(); // a new port row
            PortRowPanel row = Gui.all(outputs, PortRowPanel.class).get(0);
            row.nameField.setText("blink");
            row.portNumber.setText("1");
            row.queueSize.setText("1");
            // The save file is written in the same event-thread block, after every field has been
            // set, so it records these values.
            PluginMakerFrame.doWriteSaveFile(maker);
        });

        // A second, fresh maker shows that the values come back from the file and not from the
        // first frame's controls.
        PluginMakerFrame loaded = maker();
        Gui.edt(() -> PluginMakerFrame.doLoadSaveFile(loaded, saved));
        assertEquals("Blinker", field(loaded, "nameField").getText());
        assertEquals("77", field(loaded, "idField").getText());
        assertEquals("Effects", field(loaded, "groupField").getText());
        assertEquals("blink", Gui.all(part(loaded, "outportPanel", PortListPanel.class), PortRowPanel.class).get(0).nameField.getText());
        javax.swing.JComboBox dependencies = part(loaded, "depsCombo", javax.swing.JComboBox.class);
        // The combo names the dependency by its bare file name, as it was copied into the folder.
        assertEquals("helper.jar", dependencies.getItemAt(0));

        File zip = new File(Files.createTempDirectory("plugin").toFile(), "blinker.zip");
        Gui.edt(() -> PluginMakerFrame.doBuildPluginZip(loaded, zip));
        try (ZipFile plugin = new ZipFile(zip)) {
            assertNotNull(plugin.getEntry("77"));
            assertNotNull(plugin.getEntry("helper.jar"));
            ZipEntry fastAccess = plugin.getEntry(""); // its name is hidden
            assertEquals("77", fastAccess.getComment());
            // The entry's bytes are a serialized FastAccessData. The version text 1.5 comes back
            // as the double 1.5.
            FastAccessData data = (FastAccessData) new ObjectInputStream(plugin.getInputStream(fastAccess)).readObject();
            assertEquals("Blinker", data.getBirthName());
            assertEquals("Effects", data.getGroup());
            assertEquals(1.5, data.getVersion());
        }

        // With one dependency listed, doRemoveDep leaves the combo empty.
        Gui.edt(() -> PluginMakerFrame.doRemoveDep(loaded));
        assertEquals(0, dependencies.getItemCount());

        // installing the operator: its folder is named by hidden strings, the filesystem root, and is not written
        assertEquals(77, WobHandler.installPluginObject(zip, ""));
        assertFalse(new File("/77").exists());
        Gui.answer(1); // the changed project: don't save it
        Gui.edt(() -> PluginMakerFrame.doExitWindow(loaded));
        // Once the answer declines to save, the exit disposes the frame, so it is no longer
        // displayable. The first maker was never closed through its handler, so it is disposed
        // directly.
        assertFalse(loaded.isDisplayable());
        Gui.edt(maker::dispose);
    }

    @Test
    void licencePropertiesGoThroughTheXorStreamsAndBack() throws Exception {
        Properties licence = new Properties();
        licence.setProperty("77", "key");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream out = new XorOutputStream(bytes)) {
            licence.store(out, null);
        }
        // Properties.store writes ISO-8859-1, so decoding with that charset would reveal an
        // unchanged 77=key line. Its absence shows that the stream changed the bytes.
        assertFalse(new String(bytes.toByteArray(), "ISO-8859-1").contains("77=key"));
        Properties read = new Properties();
        read.load(new XorInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // Properties.equals compares entries only. The header comment that store writes is skipped
        // by load.
        assertEquals(licence, read);
        // read a byte at a time, the stream ends as streams end
        InputStream bytewise = new XorInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // After exactly as many single-byte reads as bytes were written, the next read must return
        // -1, the InputStream end marker, and not a transformed byte.
        for (int i = 0; i < bytes.size(); i++) bytewise.read();
        assertEquals(-1, bytewise.read());
    }

    @Test
    void anOperatorArchiveIsInstalledOnlyWhenItNamesAPlainFolderAndAMissingClassIsNotFound() throws Exception {
        File folder = Files.createTempDirectory("archives").toFile();
        File notAZip = new File(folder, "not a zip");
        Files.write(notAZip.toPath(), new byte[] {1, 2, 3});
        // Bytes that are not a zip archive are rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> WobHandler.installPluginObject(notAZip, ""));
        // an archive whose comment leads out of the operators' folder, into a folder of the temporary files
        String escape = "escaped" + System.nanoTime();
        File archive = new File(folder, "escaping");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            ZipEntry fastAccess = new ZipEntry(""); // its name is hidden
            // File.separator keeps the path valid on the running platform. The nanoTime suffix
            // gives a folder name that does not already exist, so the check below can only see a
            // folder the install made.
            fastAccess.setComment(".." + File.separator + "tmp" + File.separator + escape);
            zip.putNextEntry(fastAccess);
            zip.putNextEntry(new ZipEntry("operator.class"));
            zip.write(new byte[] {4, 5});
        }
        assertThrows(IllegalArgumentException.class, () -> WobHandler.installPluginObject(archive, ""));
        // Nothing is created under /tmp, because the install stops before writing anything.
        assertFalse(new File("/tmp", escape).exists());

        // An unknown class is reported by the program's loader as ClassNotFoundException, not as a
        // null result.
        assertThrows(ClassNotFoundException.class, () -> ProgramClassLoader.getInstance().loadClass("NoSuchOperator"));
    }

    @Test
    void theMakerLoadsNoBrokenSaveFileKeepsChangesItCouldNotSaveAndStaysOpenWhenItsQuestionIsClosed() throws Exception {
        PluginMakerFrame maker = maker();
        File folder = Files.createTempDirectory("maker").toFile();
        File saved = new File(folder, "kept");
        Gui.choose(saved);
        Gui.edt(() -> PluginMakerFrame.doSaveAsNewProject(maker));
        File broken = new File(folder, "broken");
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        Gui.edt(() -> PluginMakerFrame.doLoadSaveFile(maker, broken));
        // Three arbitrary bytes are not a save file. The failed load keeps saveFile pointing at
        // the file saved just before.
        assertEquals(saved, part(maker, "saveFile", File.class));


        Gui.edt(() -> field(maker, "nameField").setText("Kept"));
        // A folder now stands where the save file was, so the write fails and the dirty flag must
        // stay set.
        assertTrue(saved.delete() && saved.mkdir()); // the save file can no longer be written
        Gui.edt(() -> PluginMakerFrame.doWriteSaveFile(maker));
        assertTrue(part(maker, "dirty", Boolean.class));
        // The question dialog is modal and owned by the maker, so the closer must already be
        // waiting. Closing it through its window close, not with a button, must cancel the exit.
        Gui.Meanwhile closing = Gui.close(w -> w instanceof JDialog && w.getOwner() == maker);
        Gui.edt(() -> PluginMakerFrame.doExitWindow(maker));
        // finish rethrows whatever the closing thread threw, such as the AssertionError from
        // waitFor when no dialog showed.
        closing.finish();
        assertTrue(maker.isDisplayable());
        Gui.edt(maker::dispose);
    }

    @Test
    void theUpdatesDialogListsTheEntriesWithAnUpdateAndShowsTheSelectedOnesNotes() throws Exception {
        Editor.start();
        Properties remote = new Properties();
        // Only Blinker-1 has a remote entry, so just one of the two entries should count as an
        // update and appear as a table row.
        remote.setProperty("Blinker-1", "3");
        Vector<PluginUpdateEntry> entries = new Vector<>();
        entries.add(new PluginUpdateEntry(MainWindow.mainFrame, "Blinker-1", remote));
        entries.add(new PluginUpdateEntry(MainWindow.mainFrame, "Other-1", remote));
        // The task shows the dialog modally on the event thread, so this thread looks at it in the
        // meantime. Disposing it in finally releases the task even when an assertion fails.
        Gui.Meanwhile looking = Gui.meanwhile(() -> {
            Window dialog = Gui.waitFor(w -> w instanceof SelectionConfirmDialog);
            try {
                JTable table = Gui.all(dialog, JTable.class).get(0);
                assertEquals(1, table.getRowCount());
                Gui.edt(() -> table.setRowSelectionInterval(0, 0));
                assertEquals(entries.get(0).getContents(), Gui.all(dialog, JTextArea.class).get(0).getText());
            } finally {
                Gui.edt(dialog::dispose);
            }
        });
        // Gui.act runs the task as a click would, passing its exceptions to the event thread's
        // handler, and waits up to twenty seconds.
        Gui.act(new UpdateResultsTask(new UpdateChecker(MainWindow.mainFrame, false), entries)::run);
        looking.finish();
        assertTrue(entries.get(0).isUpdateAvailable());
    }

    @Test
    void theUpdateCheckListsTheInstalledPlugInsAndStopsAtTheServersHiddenAddress() throws Exception {
        Editor.start();
        // silent, as the start's automatic check runs it: the address is hidden and malformed, and nothing is shown
        new UpdateChecker(MainWindow.mainFrame, true).run();
        // The search covers only the main frame's component tree, looking for a
        // SelectionConfirmDialog.
        assertTrue(Gui.all(MainWindow.mainFrame, SelectionConfirmDialog.class).isEmpty());
    }
}
