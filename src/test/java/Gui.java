import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** What the tests need to drive the program's windows as a user does. */
final class Gui {
    interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the event thread and waits for it. */
    static void edt(Step step) throws Exception {
        Exception[] failure = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) throw failure[0];
    }

    /**
     * Runs the step on the event thread as a user's click runs it, and waits for it: what it throws goes to the
     * event thread's handler, as in the program.
     */
    static void act(Step step) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        EventQueue.invokeLater(() -> {
            try {
                step.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                done.countDown();
            }
        });
        done.await(20, TimeUnit.SECONDS);
    }

    /** The components of the given type inside the container, in the order they were added. */
    static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    /** Waits up to ten seconds for a showing window that matches. */
    static Window waitFor(Predicate<Window> match) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && match.test(w)) return w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window showed");
    }

    /** Clicks the button as the user does, on the event thread, without waiting for what it starts. */
    static void click(AbstractButton button) {
        EventQueue.invokeLater(button::doClick);
    }

    /** Answers every modal dialog that shows, from another thread, with its button number index, until interrupted. */
    static Thread answerEach(int index) {
        Thread answering = new Thread(() -> {
            try {
                while (true) {
                    Window dialog = waitFor(w -> w instanceof JDialog && ((JDialog) w).isModal());
                    click(all(dialog, AbstractButton.class).get(index));
                    while (dialog.isShowing()) Thread.sleep(20);
                }
            } catch (InterruptedException | AssertionError e) {
                // no more dialogs to answer
            }
        });
        answering.setDaemon(true);
        answering.start();
        return answering;
    }

    /** Answers the next modal dialog that shows, from another thread, with its button number index. */
    static Meanwhile answer(int index) {
        return meanwhile(() -> click(all(waitFor(w -> w instanceof JDialog && ((JDialog) w).isModal()), AbstractButton.class).get(index)));
    }

    /** Closes the next showing window that matches by its window's close, as a user closes it, from another thread. */
    static Meanwhile close(Predicate<Window> match) {
        return meanwhile(() -> {
            Window window = waitFor(match);
            edt(() -> window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        });
    }

    /** Answers the next file dialog that shows, from another thread, with the given file. */
    static Meanwhile choose(File file) {
        return meanwhile(() -> {
            JFileChooser chooser = all(waitFor(w -> w instanceof JDialog && !all(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
            EventQueue.invokeLater(() -> {
                chooser.setSelectedFile(file);
                if (chooser.isMultiSelectionEnabled()) chooser.setSelectedFiles(new File[] {file});
                chooser.approveSelection();
            });
        });
    }

    /** The items of every menu of the menu bar, in order. */
    static List<JMenuItem> menuItems(JMenuBar bar) {
        List<JMenuItem> items = new ArrayList<>();
        for (int i = 0; i < bar.getMenuCount(); i++) items.addAll(menuItems(bar.getMenu(i)));
        return items;
    }

    private static List<JMenuItem> menuItems(JMenu menu) {
        List<JMenuItem> items = new ArrayList<>();
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) items.addAll(menuItems((JMenu) c));
            else if (c instanceof JMenuItem) items.add((JMenuItem) c);
        }
        return items;
    }

    /** The first button in the window that a listener of the given class serves. */
    static AbstractButton button(Container window, Class<?> listener) {
        for (AbstractButton button : all(window, AbstractButton.class))
            for (java.awt.event.ActionListener l : button.getActionListeners())
                if (listener.isInstance(l)) return button;
        throw new AssertionError("no button for " + listener.getName());
    }

    /** Runs the step on another thread, for what a modal dialog waits for; finish() throws what it threw. */
    static Meanwhile meanwhile(Step step) {
        Meanwhile thread = new Meanwhile(step);
        thread.start();
        return thread;
    }

    static final class Meanwhile extends Thread {
        private final Step step;
        private Throwable failure;

        Meanwhile(Step step) {
            this.step = step;
            setDaemon(true);
        }

        public void run() {
            try {
                step.run();
            } catch (Throwable e) {
                failure = e;
            }
        }

        void finish() throws Exception {
            join(30000);
            if (failure instanceof Exception) throw (Exception) failure;
            if (failure != null) throw (Error) failure;
        }
    }
}
