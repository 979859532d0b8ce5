/*
 * Holds the record written before a project in its archive: build and version text, registration
 * fields, runtime properties, frame rate, and for each descendant wob of the root its id, name and
 * installed version. writeExternal gathers the descendants through the project given by
 * setProject; readExternal reads them back and decides whether loading may go on, which
 * Project.loadProject checks through isOkToLoad before reading the project. During that load,
 * Project.getLoadingWobVersion looks up stored versions through getVersion.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class ProjectData implements Externalizable {
    static final long serialVersionUID = 2599483508772814224L;

    /**
     * These initial values describe the running program and are replaced when a record is read.
     */
    public int wfBuild = MainWindow.build;
    public String wfVersion = decodeString("");
    
    /**
     * For a registered copy only the first 15 characters of the code are kept, which needs the
     * code to be at least that long.
     */
    public String regID = MainWindow.unreg ? MainWindow.code: MainWindow.code.substring(0,15);
    public String regName = MainWindow.regName;
    // the property names are hidden: a name that is not set gives an empty value
    public String javaVersion = System.getProperties().getProperty(decodeString(""), "");
    public String osName = System.getProperties().getProperty(decodeString(""), "");

    public double frameRate = 25;

    // version stored for the given wob id, or -1 if there is none
    public double getVersion(int wobID) {
        // A linear scan where the first match wins; ids is only filled by readExternal.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == wobID) return versions[i];
        }
        return -1;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * The set counts each id once and the root's own id is dropped. The array follows the set's
     * iteration order, which is unspecified, but names and versions are built from this same array
     * so indexes stay aligned. setProject must have been called first.
     */
    private int[] getDescendantIds() {
        HashSet ids = new HashSet();
        project.getRootWobModel().addDescendentIDs(ids);
        ids.remove(new Integer(project.getRootWobModel().getID()));
        int[] idArray = new int[ids.size()];
        int i = 0;
        for (Iterator iter = ids.iterator(); iter.hasNext();) {
            idArray[i] = ((Integer) iter.next()).intValue();
            i++;
        }
        return idArray;
    }

    /**
     * False by default, so a record that was never read reports that it may not be loaded.
     */
    private boolean okToLoad;
    private Project project;

    public boolean isOkToLoad() {
        return okToLoad;
    }

    public ProjectData() {
    }


    /**
     * Writes the build, the version text, registration and runtime fields, the frame rate, then
     * three arrays; readExternal reads them in the same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            ObjectOutputStream objOut = (ObjectOutputStream) out;
            objOut.writeInt(MainWindow.build);
            objOut.writeUTF(decodeString(""));
            objOut.writeUTF(regID);
            objOut.writeUTF(regName);
            objOut.writeUTF(javaVersion);
            objOut.writeUTF(osName);

            objOut.writeDouble(frameRate);
            int[] descendentIDs = getDescendantIds();
            objOut.writeObject(descendentIDs);

            // Parallel arrays of equal length: index i in ids, names and versions describes the
            // same wob.
            String[] wobNames = new String[descendentIDs.length];
            for (int i = 0; i < descendentIDs.length; i++) {
                int descendentID = descendentIDs[i];
                wobNames[i] = WobHandler.getName(descendentID);
            }
            objOut.writeObject(wobNames);

            double[] versions = new double[descendentIDs.length];
            for (int i = 0; i < versions.length; i++) {
                versions[i] = WobHandler.getFastAccessData(descendentIDs[i]).getVersion();
            }
            objOut.writeObject(versions);
        } catch (Exception e) {
            System.out.println(decodeString("") + e);
            e.printStackTrace();
            throw e;
        }
    }

    public int ids[];
    public String[] wobNames;
    public double[] versions;

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            okToLoad = true;

            ObjectInputStream objIn = (ObjectInputStream) in;
            wfBuild = objIn.readInt();
            // A newer build only clears okToLoad; reading continues to the end of the record and
            // the wob check still runs.
            if (MainWindow.build < wfBuild) {
                JOptionPane.showMessageDialog(MainWindow.mainFrame, decodeString(""), decodeString(""), JOptionPane.WARNING_MESSAGE);
                okToLoad = false;
            }
            wfVersion = objIn.readUTF();

            regID = objIn.readUTF();
            regName = objIn.readUTF();
            javaVersion = objIn.readUTF();
            osName = objIn.readUTF();

            frameRate = objIn.readDouble();

            ids = (int[]) objIn.readObject();
            wobNames = (String[]) objIn.readObject();
            versions = (double[]) objIn.readObject();

            // collect the wobs that are missing or newer than the installed ones
            boolean error = false;
            String errMsg = decodeString("");
            // A wob fails when it is not installed or its stored version is higher than the
            // installed one. Example: stored 2.0 against installed 1.5 fails; stored 1.0 against
            // installed 1.5 passes.
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                String wobName = wobNames[i];
                double version = versions[i];

                if (!WobHandler.wobExists(id)) {
                    error = true;
                    errMsg += (wobName + decodeString("") + id + decodeString("") + version + decodeString(""));
                } else if (version > WobHandler.getFastAccessData(id).getVersion()) {
                    error = true;
                    errMsg += (wobName + decodeString("") + id + decodeString("") + version + decodeString(""));
                }

            }

            // All problems are shown together in one dialog, then the load is refused.
            if (error) {
                okToLoad = false;
                JOptionPane.showMessageDialog(MainWindow.mainFrame, errMsg, decodeString(""), JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int chLen = chars.length;
        for (int i = 0; i < chLen; i++) {
            int pos = i;
            char ch = chars[pos];
            int theKey = ' ';
            switch (i % 5) {
                case 0:
                    theKey = 45;
                    break;
                case 1:
                    theKey = 42;
                    break;
                case 2:
                    theKey = 62;
                    break;
                case 3:
                    theKey = 84;
                    break;
                case 4:
                    theKey = 119;
                    break;
            }
            chars[pos] = (char) (ch ^ theKey);
        }
        return new String(chars);
    }

}
