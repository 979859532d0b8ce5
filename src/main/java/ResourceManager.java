/*
 * Keeps a project's resource names in two ordered lists, preload and dynaload, that are saved with
 * the project. refreshResources rebuilds the lists from the dependencies of the project's root
 * model: new managed files go to preload, vanished ones are removed from both lists, and existing
 * ones keep their list. mergeResources and editResources refresh first, then add another manager's
 * entries or take the user's new order from a dialog. Names are compared by toString, so
 * dependency objects and stored strings match by their text.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Manages resource handling.
 * @see Project
 */
public class ResourceManager implements Externalizable {
    static final long serialVersionUID = 8428106021035120481L;

    private Project project;
    private Vector preloadResources;
    private Vector dynaloadResources;

    public static final int PRELOAD = 0;
    public static final int DYNALOAD = 1;

    /**
     * A name found in preload gives PRELOAD; any other name, even one in neither list, gives
     * DYNALOAD.
     */
    public int getResourceType(String name) {
        Enumeration pre = preloadResources.elements();
        while (pre.hasMoreElements()) {
            if (pre.nextElement().toString().equals(name)) return PRELOAD;
        }
        return DYNALOAD;
    }

    public ResourceManager(Project project) {
        this.project = project;
        preloadResources = new Vector();
        dynaloadResources = new Vector();
    }

    /**
     * Needed by Externalizable; all fields stay null until readExternal fills them.
     */
    public ResourceManager() {
    }

    public void refreshResources() {
        WobModel wobModel = project.getRootWobModel();

        WobHandler.resetPredefDeps();
        HashSet deps = new HashSet();
        wobModel.addFileDeps(deps, true);

        // remove the dependencies that the resource manager does not manage
        Iterator iter = deps.iterator();
        while (iter.hasNext()) {
            if (((FileDependency) iter.next()).getType() == FileDependency.NON_RESOURCE_MANAGED_DEPENDENCY) iter.remove();
        }
        // add new resources
        for (Object dep : deps) {
            String name = dep.toString();
            // A new name goes to preload unless it has the excluded suffix or is already in either
            // list, so a refresh never moves an entry from one list to the other.
            if ((!name.endsWith(decodeString("")))
                    && !containsByString(dynaloadResources, dep)
                    && !containsByString(preloadResources, dep)) {
                preloadResources.add(name);
            }
        }
        // remove deleted ones
        iter = dynaloadResources.iterator();
        while (iter.hasNext()) {
            // Pruning runs after adding, so only names no longer among the filtered dependencies
            // are dropped.
            if (!containsByString(deps, iter.next())) iter.remove();
        }
        iter = preloadResources.iterator();
        while (iter.hasNext()) {
            if (!containsByString(deps, iter.next())) iter.remove();
        }
    }

    public void mergeResources(ResourceManager other) {
        // Refreshing first means the other manager's entries are added on top of the current
        // dependencies; merged names that are not dependencies stay only until the next refresh.
        refreshResources();
        AbstractList otherDynaload = other.getDynaloadResources();
        AbstractList otherPreload = other.getPreloadResources();
        // The other manager's dynaload entries are added first, so a name in both of its lists
        // lands in dynaload; entries must be Strings or the cast fails.
        for (Object item : otherDynaload) {
            String s = (String) item;
            if (!dynaloadResources.contains(s) && !preloadResources.contains(s)) dynaloadResources.add(s);
        }
        for (Object item : otherPreload) {
            String s = (String) item;
            if (!dynaloadResources.contains(s) && !preloadResources.contains(s)) preloadResources.add(s);
        }
    }

    public void editResources() {
        refreshResources();
        FileOrderDialog dialog = new FileOrderDialog(this, MainWindow.mainFrame, dynaloadResources, preloadResources);
        MainWindow.showCenteredWindow(dialog);
        // On cancel both lists keep their refreshed content; on OK the dialog's left list becomes
        // dynaload and its right list preload.
        if (!dialog.isCancelled()) {
            dynaloadResources = dialog.getLeftItems();
            preloadResources = dialog.getRightItems();
        }
    }

    public Vector getDynaloadResources() {
        return dynaloadResources;
    }

    public Vector getPreloadResources() {
        return preloadResources;
    }

    private boolean containsByString(Collection c, Object s) {
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            if (iter.next().toString().equals(s.toString())) return true;
        }
        return false;
    }
    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            // Write order must match readExternal: preload, dynaload, then the project.
            out.writeObject(preloadResources);
            out.writeObject(dynaloadResources);
            out.writeObject(project);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            preloadResources = (Vector) in.readObject();
            dynaloadResources = (Vector) in.readObject();
            project = (Project) in.readObject();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    private static String decodeString(String data) {
    char[] c = data.toCharArray();
    int l = c.length;
    for(int i = 0; i < l; i++) {
        int x = i;
        char w = c[x];
        int key = 0;
        switch(i % 5)
        {
            case 0: key = 62; break;
            case 1: key = 106; break;
            case 2: key = 47; break;
            case 3: key = 63; break;
            case 4: default: key = 33; break;
        }
        c[x] = (char) (w ^ key);
    }
    return new String(c);
}
}
