/*
 * Checks that Editor.start shows the main window and leaves MainWindow.unreg set.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void theTryOutPathOpensTheMainWindow() throws Exception {
        MainWindow window = Editor.start();
        assertTrue(window.isShowing());
        assertTrue(MainWindow.unreg, "no licence key was made");
    }
}
