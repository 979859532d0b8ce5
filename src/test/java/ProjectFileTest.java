import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

class ProjectFileTest {
    @Test
    void aSavedProjectHoldsItsDataAndItselfAndReadsBack() throws Exception {
        Project project = Editor.open();
        project.setFrameRate(12.5);
        File file = new File(Files.createTempDirectory("project").toFile(), "saved");
        Gui.edt(() -> project.saveProject(file));

        assertEquals(file, project.getLoadedFrom());
        try (ZipFile zip = new ZipFile(file)) {
            ObjectInputStream in = new LoaderObjectInputStream(zip.getInputStream(zip.entries().nextElement()));
            ProjectData data = (ProjectData) in.readObject();
            Project read = (Project) in.readObject();
            assertEquals(12.5, data.frameRate);
            assertEquals(WobModel.SCENE, read.getRootWobModel().getType());
            assertTrue(read.getRootWobModel().getChildren().isEmpty());
        }
    }
}
