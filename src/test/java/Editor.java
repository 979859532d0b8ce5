import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;

/** Starts the editor once for all tests, as a user starts it, and opens projects in it. */
final class Editor {
    static synchronized MainWindow start() throws Exception {
        if (MainWindow.mainFrame != null) return MainWindow.mainFrame;
        new Thread(() -> MainWindow.main(new String[0])).start();
        // the licence window: no key, so its first button leads to the start panel, whose button starts the try-out
        Window licence = Gui.waitFor(w -> w instanceof LicenseWindow);
        Gui.click(Gui.all(licence, JButton.class).get(0));
        Gui.waitFor(w -> w instanceof LicenseWindow && Gui.all(w, JButton.class).size() == 1);
        Gui.Meanwhile firstRun = Gui.answer(1); // the first-run question: no
        Gui.click(Gui.all(licence, JButton.class).get(0));
        Gui.waitFor(w -> w == MainWindow.mainFrame);
        firstRun.finish(); // it comes after the main window: no test's own dialog may be taken for it
        return MainWindow.mainFrame;
    }

    /** A new project whose root is a scene, in the form a project has when read from a file. */
    static Project scene() throws Exception {
        start();
        installed();
        Project made = new Project();
        WobModel root = made.getRootWobModel();
        root.setType(WobModel.SCENE);
        root.setName("scene");
        root.setInPorts(new PortBundle(root));
        root.setOutPorts(new PortBundle(root));
        root.setDisplayDimension(new Dimension(320, 240), false);
        made.projectData.setProject(made);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(made);
        }
        Project project = (Project) new LoaderObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // what Project.loadProject does with a project it has read
        project.getRootWobModel().updateTreeNodeChildren();
        project.getRootWobModel().getWobProperties().init();
        return project;
    }

    /** A new scene project, made active as loading one from a file does. */
    static Project open() throws Exception {
        return open(scene());
    }

    /** The project, its wobs given their tree nodes as loading gives them, made active. */
    static Project open(Project project) throws Exception {
        start();
        project.getRootWobModel().updateTreeNodeChildren();
        Gui.edt(() -> MainWindow.mainFrame.activateProject(project));
        return project;
    }

    /** A wob with its ports, of the given type, placed in the parent as the editor places one. */
    static WobModel add(WobModel parent, String name, int type, int x, int y) throws Exception {
        WobModel wob = new WobModel();
        wob.setType(type);
        wob.setName(name);
        wob.setInPorts(new PortBundle(wob));
        wob.setOutPorts(new PortBundle(wob));
        wob.setPosition(new Point(x, y));
        Gui.edt(() -> parent.addChild(wob));
        return wob;
    }

    /**
     * Gives the wobs of the tests (id 1) the plug-in data that WobHandler would read for an installed operator:
     * the plug-ins' folder is named by hidden strings, so none is found.
     */
    static void installed() throws Exception {
        java.lang.reflect.Field data = WobHandler.class.getDeclaredField("accessDataById");
        data.setAccessible(true);
        ((java.util.Hashtable) data.get(null)).put(1, new FastAccessData("wob", "group", "", new java.util.HashSet(), new int[0], false, 1.0));
    }
}
