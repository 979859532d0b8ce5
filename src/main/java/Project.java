/*
 * Loads and saves the edited work as a zip archive. Saving writes each file dependency gathered
 * from the root wob model as its own entry, then one entry holding a serialized ProjectData
 * followed by the Project itself. Loading unzips the archive into a folder and reads the two
 * objects back in that order, stopping when ProjectData refuses the load. While a load runs, the
 * static loadingProjectData and loadingBuild hold what is being read, so nested wob reads can
 * consult stored versions and the stored build. The prompt methods wrap loading and saving in file
 * choosers, and publish hands output generation to the root model for each target chosen in a
 * dialog.
 */
import java.awt.Cursor;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitorInputStream;

/**
 * A Project represents the work being edited. It is saved as a zip file holding the file dependencies of its wobs
 * and one entry with the serialized project data and the project itself. The project manages loading and saving,
 * while the individual models deal with their own data. For example, see
 * <ul>
 *    <li>WobModel.createAppletFiles</li>
 *    <li>WobModel.createApplicationFiles</li>
 *    <li>WobModel.addFileDeps</li>
 *    <li>WobModel.addDescendants</li>
 *    <li>WobModel.addDescendentIDs</li>
 *    <li>WobModel.updateTreeNodeChildren</li>
 * </ul>
 */
public class Project implements Externalizable {
    /**
     * A fixed value keeps the serialization stream check stable when the class is recompiled, so
     * archives saved earlier still read.
     */
    static final long serialVersionUID = -3772744721763733543L;

    /**
     * Static and shared by all projects: readExternal replaces it with the build stored in the
     * archive while nested objects are read, then puts back the running build.
     */
    public static int loadingBuild = MainWindow.build;
    public ProjectData projectData = new ProjectData();
    public WobModel rootWobModel;
    public ProjectView explorer; // lazy loading, could be null

    /**
     * Starts a fresh project whose root is a new model carrying scene properties.
     */
    public Project() {
        this(new WobModel());
        rootWobModel.setWobProperties(new SceneWobProperties());
    }

    /**
     * The root is linked back to this project before the resource manager is built around it;
     * projectData and selectionManager are already set by their field initialisers when this body
     * runs.
     */
    public Project(WobModel descendantRoot) {
        rootWobModel = descendantRoot;
        rootWobModel.setProject(this);
        resourceManager = new ResourceManager(this);
    }

    /**
     * The archive this project was last read from or saved to; null makes saveProject ask for a
     * location instead of writing.
     */
    private File loadedFrom = null;

    public File getLoadedFrom() {
        return loadedFrom;
    }

    private ResourceManager resourceManager;

    private SelectionModel selectionManager = new SelectionModel(this);

    /**
     * Set by loadProject between reading the ProjectData and finishing, so that wobs deserialized
     * in between can reach the versions stored in the archive.
     */
    public static ProjectData loadingProjectData = null;

    /**
     * ProjectData.getVersion gives -1 for an id it does not list, so only stored versions of zero
     * or more are used; otherwise the installed version is returned. Example: stored ids {7} with
     * versions {1.5}: id 7 gives 1.5, while id 9 gives -1 and falls back to WobHandler.
     */
    public static double getLoadingWobVersion(int wobID) {
        double version = -1;
        if (loadingProjectData != null) {
            version = Project.loadingProjectData.getVersion(wobID);
        }
        if (version >= 0) return version;
        return WobHandler.getFastAccessData(wobID).getVersion();
    }


    /**
     * Reads a bundled archive whose path contains the wob id, names the project after that wob,
     * and clears loadedFrom so the first save goes through saveProjectPrompt rather than writing
     * back to the bundled file.
     */
    public static Project loadProject(int wobID) {
        Project project = loadProject(new File(decodeString("") + File.separator + decodeString("") + wobID + File.separator + decodeString("")));
        if (project == null) return null;
        project.setName(WobHandler.getName(wobID));
        project.loadedFrom = null;
        return project;
    }

    public static Project loadProject(File file) {
        // Resets the layouts of the currently active project's explorer, not of the project about
        // to be loaded.
        if (MainWindow.helpTextsVisible()) {
            MainWindow.getActiveProject().getWobExplorer().resetLayouts();
        }

        try {
            File unzipDir = new File(decodeString("") + File.separator);
            // a folder named by a hidden string alone is the filesystem root: nothing is unzipped there
            if (unzipDir.getAbsoluteFile().getParentFile() == null) throw new FileNotFoundException(unzipDir.getPath());
            // Every entry is extracted, file dependencies included, before the project entry is
            // opened and read.
            ZipUtils.unzipWithProgress(file, unzipDir, MainWindow.mainFrame);
            File pFile = new File(unzipDir, decodeString(""));
            FileInputStream in = new FileInputStream(pFile);
            BufferedInputStream bin = new BufferedInputStream(in);
            // The monitor waits 500 ms before deciding, and only shows if the read is then
            // estimated to need more than 500 ms.
            ProgressMonitorInputStream pin = new ProgressMonitorInputStream(MainWindow.mainFrame, decodeString(""), bin);
            pin.getProgressMonitor().setMillisToDecideToPopup(500);
            pin.getProgressMonitor().setMillisToPopup(500);

            ObjectInputStream objIn = new LoaderObjectInputStream(pin);
            // Order matches saveProject: ProjectData first, then the project. The data must be
            // published before the project is read so getLoadingWobVersion can answer for wobs
            // inside it.
            ProjectData data = (ProjectData) objIn.readObject();
            loadingProjectData = data;

            // ProjectData.readExternal clears this flag when the archive comes from a newer build
            // or names wobs that are missing or newer than installed; the project object is then
            // never read.
            if (!data.isOkToLoad()) return null;

            // Project.readExternal reads the ProjectData again, but since saveProject wrote that
            // same object earlier in the same stream, it resolves to the instance already read
            // here.
            Project project = (Project) objIn.readObject();

            objIn.close();
            in.close();
            if (project == null) return null;
            // Recording the source lets later saves write back to the same archive.
            project.loadedFrom = file;
            project.setNameToFilename();

            project.getRootWobModel().updateTreeNodeChildren();
            // initialise the properties of the root and all its descendants
            Vector models = new Vector();
            // The root is added separately after its descendants so its properties are initialised
            // too.
            project.getRootWobModel().addDescendants(models);
            models.addElement(project.getRootWobModel());
            for (Enumeration e = models.elements(); e.hasMoreElements();) {
                WobModel wob = (WobModel) e.nextElement();
                WobProperties properties = wob.getWobProperties();
                // Models without properties are skipped.
                if (properties != null) properties.init();
            }
            loadingProjectData = null;
            return project;
        } catch (Exception e) {
            e.printStackTrace();
            loadingProjectData = null;
            return null;
        }
    }

    /**
     * Two four-character suffixes are tested in turn, each stripped when it matches and the name
     * is long enough. Example: a ten-character name that matches both tests ends up with two
     * characters.
     */
    public void setNameToFilename() {
        if (loadedFrom == null) return;
        String fileName = loadedFrom.getName();
        // a hidden suffix is empty and every name ends with it: a name too short for a suffix is left whole
        if (fileName.toLowerCase().endsWith(decodeString("")) && fileName.length() >= 4) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }
        if (fileName.toLowerCase().endsWith(decodeString("")) && fileName.length() >= 4) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }
        getRootWobModel().setName(fileName);
    }
    /**
     * Reports whether the view has been created without creating it, unlike getWobExplorer.
     */
    public boolean hasWobExplorer() {
        if (explorer != null) return true;
        return false;
    }

    /**
     * The frame rate lives in projectData, so it is saved in the ProjectData record rather than
     * with the root model.
     */
    public double getFrameRate() {
        return projectData.frameRate;
    }

    public void setFrameRate(double frameRate) {
        projectData.frameRate = frameRate;
    }

    /**
     * The project name is the root model's name, so renaming one renames the other.
     */
    public void setName(String newName) {
        getRootWobModel().setName(newName);
    }

    public String getName() {
        return getRootWobModel().getName();
    }


    public WobModel getRootWobModel() {
        return rootWobModel;
    }


    /**
     * The file becomes loadedFrom before the write, even if the write then fails; the result is
     * discarded.
     */
    public void saveProject(File file) {
        this.loadedFrom = file;
        saveProject();
    }

    public boolean saveProject() {
        // With no location yet, the prompt sets loadedFrom and calls back into this method.
        if (loadedFrom == null) return saveProjectPrompt();
        // Remembered so the root can be reattached both after a successful write and after a
        // failure.
        WobModel parent = rootWobModel.getParent();
        try {
            getResourceManager().refreshResources();
            MainWindow.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Opening the stream truncates any existing file at this path.
            FileOutputStream fOut = new FileOutputStream(loadedFrom);
            ZipOutputStream zOut = new ZipOutputStream(new BufferedOutputStream(fOut));

            // detach the root from its parent while saving
            rootWobModel.setParent(null);

            // save the file dependencies
            HashSet allDeps = new HashSet();
            // Collected into a set, so dependencies that are equal are added to the archive once.
            rootWobModel.addFileDeps(allDeps, false);
            for (Iterator iter = allDeps.iterator(); iter.hasNext();) {
                FileDependency fileDependency = (FileDependency) iter.next();
                // A dependency that cannot be added is printed and skipped; the save goes on.
                try {
                    ZipUtils.addFileToZip(fileDependency.getFile(), zOut);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The project entry comes after every dependency entry; loadProject unzips everything
            // before reading it.
            ZipEntry entry = new ZipEntry(decodeString(""));
            zOut.putNextEntry(entry);

            // The object stream is flushed but not closed, since closing it would close the zip
            // stream before closeEntry.
            ObjectOutputStream objOut = new ObjectOutputStream(zOut);

            // ProjectData.writeExternal walks this project's root to list descendant ids, names
            // and versions.
            projectData.setProject(this);
            objOut.writeObject(projectData);
            objOut.writeObject(this);
            objOut.flush();
            zOut.closeEntry();
            zOut.flush();
            zOut.close();
            fOut.close();

            // restore model
            rootWobModel.setParent(parent);

            MainWindow.mainFrame.repaint();
        } catch (Exception e) {
            e.printStackTrace();
            rootWobModel.setParent(parent);
            MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
        MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return true;
    }

    public boolean saveProjectPrompt() {
        // The root type picks which suffix and file filter the dialog uses.
        boolean isScene = false;
        if (getRootWobModel().getType() == WobModel.SCENE) isScene = true;
        try {
            File defaultFile = WFUtils.getDefaultFolder(decodeString(""), new File(MainWindow.installFolder, decodeString("")));

            JFileChooser chooser = new JFileChooser(defaultFile);
            chooser.setFileView(WFUtils.getFileView());

            String suggestedName;
            if (isScene) {
                suggestedName = getName();
                if (!suggestedName.toLowerCase().endsWith(decodeString(""))) suggestedName += decodeString("");
            } else {
                suggestedName = getName();
                if (!suggestedName.toLowerCase().endsWith(decodeString(""))) suggestedName += decodeString("");
            }
            // Characters not allowed in file names on common systems become spaces, so "a/b:c" is
            // suggested as "a b c".
            suggestedName = suggestedName.replace('/', ' ');
            suggestedName = suggestedName.replace('\\', ' ');
            suggestedName = suggestedName.replace(':', ' ');
            suggestedName = suggestedName.replace('*', ' ');
            suggestedName = suggestedName.replace('?', ' ');
            suggestedName = suggestedName.replace('"', ' ');
            suggestedName = suggestedName.replace('<', ' ');
            suggestedName = suggestedName.replace('>', ' ');
            suggestedName = suggestedName.replace('|', ' ');

            chooser.setSelectedFile(new File(suggestedName));
            // The second call places the suggested name inside the default folder.
            chooser.setSelectedFile(new File(defaultFile, suggestedName));
            // read before the filter is set: a filter of a hidden suffix takes the selection away
            String selectedFileName = chooser.getSelectedFile().getName();

            if (isScene) {
                chooser.setFileFilter(new MyFileFilter(decodeString(""), decodeString("")));
            } else {
                chooser.setFileFilter(new MyFileFilter(decodeString(""), decodeString("")));
            }

            if (System.getProperties().getProperty(decodeString(""), "").startsWith(decodeString(""))) { // a hidden property name is not set: empty
                chooser.addPropertyChangeListener(decodeString(""), new FileChooserListener2(this, selectedFileName));
            }

            int result = chooser.showSaveDialog(MainWindow.mainFrame);

            // save the selected dir
            WFUtils.saveDefaultFolder(decodeString(""), chooser.getSelectedFile());

            if (result != JFileChooser.APPROVE_OPTION) {
                MainWindow.mainFrame.repaint();
                return false;
            }
            // take the suffix corresponding to the selected filter
            String addSuffix = null;

            // The suffix is appended only when the chosen name does not already end with it,
            // compared in lower case.
            File selectedFile = chooser.getSelectedFile();
            if (isScene) {
                addSuffix = (selectedFile.getName().toLowerCase().endsWith(decodeString(""))) ? "" : decodeString("");
            } else {
                addSuffix = (selectedFile.getName().toLowerCase().endsWith(decodeString(""))) ? "" : decodeString("");
            }

            selectedFile = new File(selectedFile.getAbsolutePath() + addSuffix);
            // Overwriting needs confirmation; cancelling returns false with nothing written.
            if (selectedFile.exists()) {
                int choice = JOptionPane.showConfirmDialog(MainWindow.mainFrame, selectedFile.getPath() + decodeString("") + '\n' + decodeString(""), decodeString(""), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (choice != JOptionPane.OK_OPTION) return false;
            }

            // Setting loadedFrom first means saveProject writes directly instead of prompting
            // again.
            loadedFrom = selectedFile;
            return saveProject();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * A new project is the bundled archive for id 1, loaded through loadProject(int), so it is
     * named from WobHandler and has no save location.
     */
    public static Project createNewProject() {
        return loadProject(1);
    }

    /**
     * With enableProjects one filter is set; otherwise three filters are offered and the first,
     * which takes an extra extension, is preselected. Returns null when the dialog is not
     * approved.
     */
    public static Project loadProjectPrompt(boolean enableProjects) {
        File defaultFile = WFUtils.getDefaultFolder(decodeString(""), new File(MainWindow.installFolder, decodeString("")));

        JFileChooser chooser = new JFileChooser(defaultFile);
        chooser.setFileView(WFUtils.getFileView());

        if (enableProjects) {
            chooser.setFileFilter(new MyFileFilter(decodeString(""), decodeString("")));
        } else {
            MyFileFilter myFileFilter = new MyFileFilter(decodeString(""), decodeString(""));
            myFileFilter.addExtension(decodeString(""));
            MyFileFilter myFileFilter2 = new MyFileFilter(decodeString(""), decodeString(""));
            MyFileFilter myFileFilter3 = new MyFileFilter(decodeString(""), decodeString(""));
            chooser.addChoosableFileFilter(myFileFilter);
            chooser.addChoosableFileFilter(myFileFilter2);
            chooser.addChoosableFileFilter(myFileFilter3);
            chooser.setFileFilter(myFileFilter);
        }
        int result = chooser.showOpenDialog(MainWindow.mainFrame);

        // save the selected dir
        WFUtils.saveDefaultFolder(decodeString(""), chooser.getSelectedFile());

        if (result == JFileChooser.APPROVE_OPTION) {
            return loadProject(chooser.getSelectedFile());
        } else {
            MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        return null;
    }

    /**
     * Appends a suffix that depends on whether the root is a scene.
     */
    public String toString() {
        if (getRootWobModel().getType() == WobModel.SCENE) return getName() + decodeString("");
        else return getName() + decodeString("");
    }

    /**
     * Created on first use and kept, so every later call returns the same view.
     */
    public ProjectView getWobExplorer() {
        if (explorer == null) explorer = new ProjectView(this);
        return explorer;
    }


    public SelectionModel getSelectionManager() {
        return selectionManager;
    }

    /**
     * Writes the running build, projectData, the resource manager and the root model; readExternal
     * reads them in exactly this order. Errors are printed and rethrown.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            ObjectOutputStream objOut = (ObjectOutputStream) out;
            objOut.writeInt(MainWindow.build);
            objOut.writeObject(projectData);
            objOut.writeObject(getResourceManager());
            objOut.writeObject(rootWobModel);
        } catch (Exception e) {
            System.out.println(decodeString("") + e);
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * savedBuild keeps the running value while loadingBuild holds the archive's build for the
     * nested reads. Example: running build 200 reading an archive from build 150 sees 150 during
     * the read, then 200 again once a named root has been read or an error occurs.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int savedBuild = loadingBuild;
        try {
            ObjectInputStream objIn = (ObjectInputStream) in;
            loadingBuild = objIn.readInt();
            projectData = (ProjectData) objIn.readObject();
            resourceManager = (ResourceManager) objIn.readObject();
            rootWobModel = (WobModel) objIn.readObject();

            if (rootWobModel.getName() != null) {
                // reset
                loadingBuild = savedBuild;
            }
        } catch (Exception e) {
            loadingBuild = savedBuild;
            e.printStackTrace();
            throw e;
        }
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }


    public void publish() {
        NewProjectDialog dialog = new NewProjectDialog(this, MainWindow.mainFrame);
        MainWindow.showCenteredWindow(dialog);
        if (dialog.isCancelled()) return;
        MainWindow.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // Spaces and hyphens become underscores, so "My Scene-1" is published as "My_Scene_1".
        String title = dialog.getName().trim().replace(' ', '_');
        title = title.replace('-', '_');


        if (dialog.getOptions()[0] == true) {
            File webFolder = new File(dialog.getFolder(), decodeString(""));
            String folderPrefix = "".toLowerCase();
            File htmlFile = new File(webFolder, folderPrefix + File.separator + title);
            // delete existing files in the html dir
            if (htmlFile.exists()) {
                int choice = JOptionPane.showConfirmDialog(MainWindow.mainFrame, decodeString("") + title + decodeString("") + '\n' + decodeString(""), decodeString(""), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (choice != JOptionPane.OK_OPTION) {
                    MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    return;
                } else {
                    // Removes the entries listed directly in the existing folder before new files
                    // are written.
                    File[] oldFiles = htmlFile.listFiles();
                    for (int i = 0; i < oldFiles.length; i++) {
                        oldFiles[i].delete();
                    }
                }
            }
            // Option 0 produces web output; options 1 to 4 each produce application files into
            // their own subfolder, passing the option's number as the target.
            getRootWobModel().createAppletFiles(webFolder, title, title, false, dialog.isOptionSelected());


        }

        File platformFolder;
        if (dialog.getOptions()[1] == true) {
            platformFolder = new File(dialog.getFolder(), decodeString(""));
            getRootWobModel().createApplicationFiles(platformFolder, title, true, 1, false);
        }
        if (dialog.getOptions()[2] == true) {
            platformFolder = new File(dialog.getFolder(), decodeString(""));
            getRootWobModel().createApplicationFiles(platformFolder, title, true, 2, false);
        }
        if (dialog.getOptions()[3] == true) {
            platformFolder = new File(dialog.getFolder(), decodeString(""));
            getRootWobModel().createApplicationFiles(platformFolder, title, true, 3, false);
        }


        if (dialog.getOptions()[4] == true) {
            platformFolder = new File(dialog.getFolder(), decodeString(""));
            getRootWobModel().createApplicationFiles(platformFolder, title, true, 4, false);
        }

        // The message names the output folder, which is also remembered as the default for next
        // time.
        String msg = decodeString("") + dialog.getFolder().getAbsolutePath();
        JOptionPane.showMessageDialog(MainWindow.mainFrame, msg, decodeString(""), JOptionPane.INFORMATION_MESSAGE);

        WFUtils.saveDefaultFolder(decodeString(""), dialog.getFolder());
        MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, so the key
     * sequence repeats every five characters and applying the method twice gives back the input.
     * ProjectData uses different keys, so strings are not interchangeable between the two classes.
     */
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int chLen = chars.length;
        for (int i = 0; i < chLen; i++) {
            int pos = i;
            char ch = chars[pos];
            int theKey = ' ';
            switch (i % 5) {
                case 0:
                    theKey = 16;
                    break;
                case 1:
                    theKey = 95;
                    break;
                case 2:
                    theKey = 52;
                    break;
                case 3:
                    theKey = 94;
                    break;
                case 4:
                    theKey = 32;
                    break;
            }
            chars[pos] = (char) (ch ^ theKey);
        }
        return new String(chars);
    }

    /**
     * Only scene roots have properties to edit here; other roots do nothing.
     */
    public void editProperties() {
        if (rootWobModel.getType() == WobModel.SCENE) {
            rootWobModel.editSceneProperties();
        }
    }

}
