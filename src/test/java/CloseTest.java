/*
 * Checks that closing the main window with an unsaved project gets its save question answered,
 * asks to exit with status 0 and deletes no file. The Watch security manager records each exit and
 * delete request and then throws, so the exit request comes back as a SecurityException from the
 * dispatched close event rather than ending the test's JVM.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CloseTest {
    /** Lets everything through but exits and deletes, which it records and stops. */
    static final class Watch extends SecurityManager {
        final List<String> deleted = new ArrayList<>();
        Integer exit;

        public void checkPermission(Permission perm) {
        }

        /**
         * The status is recorded before the throw, so the test can still read it after the
         * exception has unwound the close handling.
         */
        public void checkExit(int status) {
            exit = status;
            throw new SecurityException("exit");
        }

        /**
         * Each delete request is refused after its file name is recorded, so an attempted delete
         * is both reported by the assertion and kept from happening.
         */
        public void checkDelete(String file) {
            deleted.add(file);
            throw new SecurityException("delete " + file);
        }
    }

    @Test
    void closingTheMainWindowAsksAboutTheProjectExitsAndDeletesNothing() throws Exception {
        MainWindow window = Editor.start();
        Project project = Editor.open();
        Editor.add(project.getRootWobModel(), "wob", WobModel.COMPLEX, 40, 40);
        Thread answering = Gui.answerEach(1); // don't save it, nor any other project the tests left open
        Watch watch = new Watch();
        System.setSecurityManager(watch);
        try {
            assertThrows(SecurityException.class,
                    () -> Gui.edt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING))));
        } finally {
            // Reset in finally, so the watch is removed whether or not the close throws as
            // expected.
            System.setSecurityManager(null);
            answering.interrupt();
        }
        assertEquals(0, watch.exit);
        assertTrue(watch.deleted.isEmpty(), watch.deleted.toString());
        for (Project open : window.getOpenProjects()) assertFalse(open == project, "the project was closed");
    }
}
