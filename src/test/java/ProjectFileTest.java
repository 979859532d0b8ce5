/*
 * Checks how projects are written and read: a saved project is a zip whose first entry holds a
 * ProjectData followed by the Project itself, read back through LoaderObjectInputStream. The
 * middle tests make one part of a project unwritable or unreadable and expect the whole write or
 * read to fail, never a partial project. The last test covers ZipUtils unpacking directory entries
 * and reporting a failing copy.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

class ProjectFileTest {
    @Test
    void aSavedProjectHoldsItsDataAndItselfAndReadsBack() throws Exception {
        Project project = Editor.open();
        // A fractional rate shows that the double comes back exactly.
        project.setFrameRate(12.5);
        File file = new File(Files.createTempDirectory("project").toFile(), "saved");
        // Saving also records the file as the project's source, which getLoadedFrom returns.
        Gui.edt(() -> project.saveProject(file));

        assertEquals(file, project.getLoadedFrom());
        try (ZipFile zip = new ZipFile(file)) {
            // The two objects share the first entry and must be read in the order they were
            // written: the data, then the project.
            ObjectInputStream in = new LoaderObjectInputStream(zip.getInputStream(zip.entries().nextElement()));
            ProjectData data = (ProjectData) in.readObject();
            Project read = (Project) in.readObject();
            assertEquals(12.5, data.frameRate);
            assertEquals(WobModel.SCENE, read.getRootWobModel().getType());
            assertTrue(read.getRootWobModel().getChildren().isEmpty());
        }
    }

    @Test
    void aSaveThatCannotWriteTheProjectsDataTellsThePromptSo() throws Exception {
        Project project = Editor.open();
        // an operator whose plug-in is not installed: the version the data records cannot be looked up
        Editor.add(project.getRootWobModel(), "not installed", WobModel.COMPLEX, 40, 40).setID(2);
        Gui.choose(new File(Files.createTempDirectory("project").toFile(), "unsaved"));
        boolean[] saved = {true};
        // saveProjectPrompt first asks for a file, which Gui.choose answers, and returns false
        // once writing the data fails.
        Gui.edt(() -> saved[0] = project.saveProjectPrompt());
        assertFalse(saved[0]);
    }

    @Test
    void aProjectWhoseDataDoesNotMatchTheBuildItRecordsIsNotReadAsAWholeOne() throws Exception {
        Project project = Editor.scene();
        Editor.add(project.getRootWobModel(), "wob", WobModel.COMPLEX, 40, 40);
        // The data is linked to the project before the project is serialized, so both are written
        // as one graph.
        project.projectData.setProject(project);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(project);
        }
        byte[] data = bytes.toByteArray();
        // the build the project records first, in its block of data, is made an older one: its wobs read fewer fields
        for (int at = 0; ; at++) {
            // The loop has no end test. It scans for this byte pattern, rewrites one byte and
            // stops. If the pattern were absent, the index would run past the array and the test
            // would fail with ArrayIndexOutOfBoundsException.
            if (data[at] == 0x77 && data[at + 2] == 0 && data[at + 3] == 0 && data[at + 4] == 0 && data[at + 5] == 38) {
                data[at + 5] = 30;
                break;
            }
        }
        // The read must throw IOException and not return a project with misaligned fields.
        assertThrows(IOException.class, () -> new LoaderObjectInputStream(new ByteArrayInputStream(data)).readObject());
    }

    @Test
    void aProjectWhoseResourceListsCannotBeWrittenIsNotWrittenAsAWholeOne() throws Exception {
        Project project = Editor.scene();
        project.projectData.setProject(project);
        // A plain Object is not Serializable, so writing the project that holds it throws
        // NotSerializableException.
        project.getResourceManager().getPreloadResources().add(new Object()); // an element that cannot be written
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        assertThrows(NotSerializableException.class, () -> out.writeObject(project));
    }

    @Test
    void anArchivesFoldersAreUnpackedAsFoldersAndACopyThatFailsSaysSo() throws Exception {
        File archive = new File(Files.createTempDirectory("archive").toFile(), "archive.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // The trailing slash marks a directory entry, so unzip must create a folder and not an
            // empty file.
            zip.putNextEntry(new ZipEntry("folder/"));
            zip.putNextEntry(new ZipEntry("folder/file.txt"));
            zip.write("text".getBytes(StandardCharsets.US_ASCII));
        }
        File into = Files.createTempDirectory("unzipped").toFile();
        ZipUtils.unzip(archive, into);
        assertTrue(new File(into, "folder").isDirectory());
        assertEquals("text", new String(Files.readAllBytes(new File(into, "folder/file.txt").toPath()), StandardCharsets.US_ASCII));

        InputStream failing = new InputStream() {
            public int read() throws IOException {
                throw new IOException("the disk is gone");
            }
        };
        // copyStream must pass the read failure on as an IOException and not end the copy
        // silently.
        assertThrows(IOException.class, () -> ZipUtils.copyStream(failing, new ByteArrayOutputStream()));
    }
}
