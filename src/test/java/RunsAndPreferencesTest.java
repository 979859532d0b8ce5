/*
 * Runs publishing, the plain play run, the preferences with the browser link, and the console from
 * their handlers, checking what each leaves behind: files, windows, static flags and preference
 * values.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Publishing, the test runs, the preferences, the console and the links, each from its handler. */
class RunsAndPreferencesTest {
    @Test
    void thePublishDialogOpensAndItsHiddenCommandsCancel() throws Exception {
        Project project = Editor.open();
        File folder = Files.createTempDirectory("published").toFile();
        Gui.Meanwhile answering = Gui.meanwhile(() -> {
            Window dialog = Gui.waitFor(w -> w instanceof NewProjectDialog);
            // The second text field takes the target folder, so a publish that went ahead would
            // write into it.
            Gui.edt(() -> Gui.all(dialog, JTextField.class).get(1).setText(folder.getPath()));
            // every button's command is hidden and takes the first branch: cancel
            Gui.click(Gui.button(dialog, NewProjectDialog.class));
        });
        Gui.edt(project::publish);
        answering.finish();
        // The cancelled publish wrote nothing into the folder.
        assertEquals(0, folder.list().length);
    }

    @Test
    void thePlayRunShowsNoHalfBuiltHostWithoutBreakpointsWhenThePlayerCannotLoad() throws Exception {
        Project project = Editor.open();
        Gui.edt(() -> new ViewAppletPlainAction(MainWindow.mainFrame, project).actionPerformed(null));
        // the component's size parameter is named by a hidden string: it does not load, and the host stays hidden
        PluginHostDialog host = WobModel.viewer;
        assertFalse(host.isShowing());
        assertFalse(WobBreakpointPanel.displayed);
        Gui.edt(host::close);
        assertFalse(host.isDisplayable());
        assertNull(WobModel.viewer);
    }

    @Test
    void theMainMenuOpensThePreferencesWhoseOkKeepsThemAndLinksOpenInTheChosenBrowser() throws Exception {
        Editor.start();
        File folder = Files.createTempDirectory("browser").toFile();
        File opened = new File(folder, "opened");
        File browser = new File(folder, "browser");
        // A POSIX shell script that writes its first argument, the opened link, into the file
        // opened.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened + "\n").getBytes(StandardCharsets.US_ASCII));
        browser.setExecutable(true);
        // Read first so the check can expect its opposite after the box is toggled.
        boolean snap = Preferences.isSnapIcons();
        Gui.Meanwhile answering = Gui.meanwhile(() -> {
            Window dialog = Gui.waitFor(w -> w instanceof MainWindow2);
            Gui.edt(() -> {
                JCheckBox snapBox = Gui.all(dialog, JCheckBox.class).get(0);
                snapBox.setSelected(!snapBox.isSelected());
                Gui.all(dialog, JTextField.class).get(0).setText(browser.getPath());
            });
            Gui.click(Gui.button(dialog, DialogButtonListener.class)); // OK
        });
        // every main-menu item's command is hidden and takes the first branch: the preferences
        JMenuItem item = null;
        for (JMenuItem i : Gui.menuItems(MainWindow.mainFrame.getJMenuBar()))
            for (java.awt.event.ActionListener l : i.getActionListeners()) if (l instanceof MainMenuListener2) item = i;
        JMenuItem preferences = item;
        Gui.edt(preferences::doClick);
        answering.finish();
        assertEquals(!snap, Preferences.isSnapIcons());
        assertEquals(browser, Preferences.getBrowserPath());

        Preferences.openInBrowser(new URL("http://localhost/page"));
        // The browser runs as its own process, so the file is polled up to 100 times at 50 ms,
        // five seconds in all.
        for (int i = 0; i < 100 && !opened.exists(); i++) Thread.sleep(50);
        // trim drops the newline that echo adds.
        assertEquals("http://localhost/page", new String(Files.readAllBytes(opened.toPath()), StandardCharsets.US_ASCII).trim());
    }

    @Test
    void theConsoleShowsWhatTheProgramPrints() throws Exception {
        Editor.start();
        Gui.edt(() -> MainWindow.showConsole(true));
        // Waits for a frame other than the main one that holds a text area.
        JFrame console = (JFrame) Gui.waitFor(w -> w instanceof JFrame && w != MainWindow.mainFrame && !Gui.all(w, JTextArea.class).isEmpty());
        System.out.println("to the console");
        // Flushed so the printed text reaches the console before the area is read.
        System.out.flush();
        assertTrue(Gui.all(console, JTextArea.class).get(0).getText().contains("to the console"));
        // Hidden again so later tests start without the console.
        Gui.edt(() -> MainWindow.showConsole(false));
    }
}
