/*
 * Manages installed wobs and plug-in packages: it loads per-id access data and a license table,
 * builds a merged JavaHelp set and a sorted array of DragAction objects, and installs, describes
 * and removes plug-ins. The constructor loads the license table and accessDataById first, because
 * generateWobHelp and createActions look up names, groups and icons through getFastAccessData.
 * Installing a plug-in reads its zip through XorInputStream, extracts files, settles a license
 * key, and passes each embedded wob to installPluginObject, which unzips it into a numbered folder
 * and records its license. All fields are static, so every instance and the static helpers share
 * one state.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WobHandler {
    /**
     * Filled by the three image getters, each keying its entries by its own prefix string followed
     * by the id; nothing here removes entries, so a replaced image file is not reread while the
     * program runs.
     */
    private static Hashtable imageCache = new Hashtable();
    /**
     * Null until generateWobHelp loads the main help set; each wob's nested help set is added to
     * it, and the JHelp views in both help methods display it.
     */
    public static HelpSet helpSet = null;
    public static HelpBroker helpBroker;
    /**
     * Last help window opened; opening a new one hides this one with setVisible(false) but does
     * not dispose it.
     */
    private static Window helpWindow;
    /**
     * Null until createActions runs, so enableOperators, disableOperators and getWobAction need a
     * constructed WobHandler first; the order follows the sort keys built in createActions.
     */
    private static DragAction[] wobActions;
    /**
     * Maps an Integer id to the object deserialized from that id's folder, read back as
     * FastAccessData; loadAccessData replaces the whole table.
     */
    private static Hashtable accessDataById;
    /**
     * Ids already answered by getPluginDependencies since the last resetPredefDeps; null until
     * resetPredefDeps first runs.
     */
    private static HashSet predefinedDependencies;
    /**
     * Maps a wob id, as a decimal string, to its license string; loaded in the constructor and
     * rewritten to disk whole by installPluginObject.
     */
    private static Properties licenseProperties = new Properties();
    public static WobHandler instance;

    /**
     * Order matters: the license table and access data come first, since generateWobHelp and
     * createActions look up names, groups and icons by id, and instance is set only after the
     * actions exist.
     */
    public WobHandler() {
        loadLicenseProperties();
        loadAccessData();

        generateWobHelp();
        createActions();

        instance = this;
    }

    /**
     * A missing file leaves the table empty; a read error is printed and ignored, so the table
     * keeps whatever was read before the error.
     */
    private void loadLicenseProperties() {
        try {
            File file = new File(MainWindow.programFolder, decryptString(""));
            if (file.exists()) {
                FileInputStream fileStream = new FileInputStream(file);
                InputStream inputStream = new XorInputStream(fileStream);

                licenseProperties.load(inputStream);

                inputStream.close();
                fileStream.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The scanned folder must exist: File.list returns null for a missing folder, and the loop
     * would then throw outside the try.
     */
    private static void loadAccessData() {
        accessDataById = new Hashtable();

        String[] fileNames = new File(new StringBuffer(decryptString("")).append(File.separator).toString()).list();

        for (int i = 0; i < fileNames.length; i++) {
            if (fileNames[i].startsWith(decryptString(""))) {
                try {
                    // The id is everything after the first three characters; a non-numeric rest
                    // throws NumberFormatException and the catch skips that entry. Since parseInt
                    // ignores leading zeros, names ending in 007 and 7 both give id 7, and the one
                    // listed later replaces the other.
                    int id = Integer.parseInt(fileNames[i].substring(3));

                    // Each id's object sits in a fixed-name file inside that id's folder; a
                    // missing or unreadable file skips just this id.
                    ObjectInputStream oiStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(id).append(File.separator).append(decryptString("")).toString()))));

                    accessDataById.put(new Integer(id), oiStream.readObject());

                    oiStream.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Only scene operators follow the flag: an action with id above 1 whose access data marks it
     * as a scene operator gets enable, and every other action, including the built-in one with id
     * -1, is enabled. With enable=false, scene operator 5 is disabled while non-scene wob 6 and
     * action -1 stay enabled. An id above 1 without access data makes getFastAccessData return
     * null and the call throw.
     */
    public static void enableOperators(boolean enable) {
        for (int i = 0; i < getWobActions().length; i++) {
            int id = getWobActions()[i].getActionId();

            if (id > 1) {
                if (getFastAccessData(id).isSceneOperator()) {
                    getWobActions()[i].setEnabled(enable);
                } else {
                    getWobActions()[i].setEnabled(true);
                }
            } else {
                getWobActions()[i].setEnabled(true);
            }
        }
    }

    /**
     * Unlike enableOperators, this also disables actions with ids of 1 and below.
     */
    public static void disableOperators() {
        for (int i = 0; i < getWobActions().length; i++) {
            getWobActions()[i].setEnabled(false);
        }
    }

    public static DragAction[] getWobActions() {
        return wobActions;
    }

    /**
     * Linear search in sorted order; the first action with that id, or null when none matches.
     */
    public static DragAction getWobAction(int id) {
        for (int i = 0; i < wobActions.length; i++) {
            if (wobActions[i].getActionId() == id) {
                return wobActions[i];
            }
        }

        return null;
    }

    /**
     * Looks up the id's decimal text, e.g. "42" for id 42, and falls back to a fixed default
     * license when the table has no entry.
     */
    public static String getLicense(int id) {
        String license = licenseProperties.getProperty(new StringBuffer("").append(id).toString());

        if (license == null) {
            license = decryptString("");
        }

        return license;
    }

    public void installPluginPrompt() {
        JFileChooser fileChooser = new JFileChooser(WFUtils.getDefaultFolder(null, null));
        fileChooser.setFileView(WFUtils.getFileView());

        MyFileFilter fileFilter = new MyFileFilter(decryptString(""), decryptString(""));
        fileFilter.addExtension(decryptString(""));
        fileFilter.setDescription(decryptString(""));
        fileChooser.setFileFilter(fileFilter);
        fileChooser.setFileView(WFUtils.getFileView());

        int result = fileChooser.showOpenDialog(MainWindow.mainFrame);

        // Runs before the result check, so the folder is remembered even when the dialog is
        // cancelled.
        WFUtils.saveDefaultFolder(null, fileChooser.getSelectedFile());

        if (result == JFileChooser.APPROVE_OPTION) {
            File fileFromChooser = fileChooser.getSelectedFile();

            // The name is lowercased first, so only a lowercase suffix can match; a match installs
            // one wob directly with a fixed license string, and installPluginObject's
            // IllegalArgumentException for an unreadable archive is not caught here. Any other
            // file goes to installRealPlugin as a full package.
            if (fileFromChooser.getName().toLowerCase().endsWith(decryptString(""))) {
                installPluginObject(fileFromChooser, decryptString(""));
            } else {
                installRealPlugin(fileFromChooser);
            }
        }
    }

    /**
     * The plug-in folder is the name with spaces turned into underscores, so "Edge Tools" maps to
     * Edge_Tools. Any failure returns null, and showPluginInfoDialog and showPluginLicense use the
     * result unchecked, so the properties file must exist for them.
     */
    public static Properties getPluginProperties(String name) {
        try {
            File pluginProperties = new File(new StringBuffer(decryptString("")).append(File.separator).append(name.replace(' ', '_')).append(File.separator).append(decryptString("")).toString());

            FileInputStream propertiesStream = new FileInputStream(pluginProperties);
            InputStream inputStream = new XorInputStream(propertiesStream);

            Properties properties = new Properties();

            properties.load(inputStream);

            inputStream.close();
            propertiesStream.close();

            return properties;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public void showPluginInfoDialog(String name) {
        Properties propertiesToDisplay = getPluginProperties(name);

        File pluginRootFolder = new File(new StringBuffer(decryptString("")).append(File.separator).append(name.replace(' ', '_')).toString());

        JDialog pluginDialog = new JDialog(MainWindow.mainFrame, name, true);
        Container contentPane = pluginDialog.getContentPane();
        contentPane.setLayout(new BorderLayout());

        PropertyStatusLabel statusLabel = new PropertyStatusLabel(this, new ImageIcon(new File(pluginRootFolder, decryptString("")).getPath()), propertiesToDisplay, name);
        statusLabel.setBorder(BorderFactory.createRaisedBevelBorder());
        contentPane.add(BorderLayout.CENTER, statusLabel);

        Container panel = new JPanel();

        // The install button appears when one property equals a fixed value; that property must be
        // present, because equals is called on the getProperty result.
        if (propertiesToDisplay.getProperty(decryptString("")).equals(decryptString(""))) {
            JButton installButton = new JButton(decryptString(""));
            installButton.addActionListener(new PluginInstallListener(this, pluginDialog, pluginRootFolder));
            panel.add(installButton);
        }

        JButton closeButton = new JButton(decryptString(""));
        closeButton.addActionListener(new DialogDisposeListener(this, pluginDialog));
        panel.add(closeButton);

        contentPane.add(BorderLayout.SOUTH, panel);

        MainWindow.showCenteredWindow(pluginDialog);
    }

    /**
     * Removes each wob folder named in the plug-in's stored id list, then the plug-in folder. The
     * list must be present: if the properties cannot be read, getProperty returns null and the
     * StringTokenizer constructor throws. accessDataById, the license table and wobActions keep
     * the removed ids until reloaded.
     */
    public static void uninstallPlugin(String name) {
        File pluginRootFolder = new File(new StringBuffer(decryptString("")).append(File.separator).append(name.replace(' ', '_')).toString());

        Properties pluginProperties = new Properties();
        FileInputStream pluginPropertiesStream;

        try {
            pluginPropertiesStream = new FileInputStream(new File(pluginRootFolder, decryptString("")));
            InputStream inputStream = new XorInputStream(pluginPropertiesStream);

            pluginProperties.load(inputStream);
            inputStream.close();
            pluginPropertiesStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String birthNames = pluginProperties.getProperty(decryptString(""));

        StringTokenizer tokenizer = new StringTokenizer(birthNames, "");

        while (tokenizer.hasMoreTokens()) {
            try {
                // A non-numeric token is printed and skipped; the remaining ids are still
                // processed.
                int id = Integer.parseInt(tokenizer.nextToken());

                deleteRecursively(new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(id).toString()));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        deleteRecursively(pluginRootFolder);

        JOptionPane.showMessageDialog(MainWindow.mainFrame, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
    }

    private static void deleteRecursively(File toDelete) {
        // a folder named by hidden strings alone lies in the filesystem root: nothing there is deleted
        File parent = toDelete.getAbsoluteFile().getParentFile();
        if (parent == null || parent.getParentFile() == null) {
            return;
        }

        if (toDelete.isDirectory()) {
            // Children are removed before their folder, since File.delete fails on a non-empty
            // directory.
            File[] fileList = toDelete.listFiles();

            for (int i = 0; i < fileList.length; i++) {
                deleteRecursively(fileList[i]);
            }
        }

        // The result of delete is ignored, so a file that cannot be removed stays without any
        // report.
        toDelete.delete();
    }

    public static void showPluginLicense(String name) {
        Properties pluginProperties = getPluginProperties(name);

        File pluginRootFolder = new File(new StringBuffer(decryptString("")).append(File.separator).append(name.replace(' ', '_')).toString());
        // String.valueOf turns a missing property into the text "null", so the lookup then targets
        // a file whose name begins with null.
        File licenseFile = new File(pluginRootFolder, new StringBuffer(String.valueOf(pluginProperties.getProperty(decryptString("")))).append(decryptString("")).toString());

        String licenseText = "";

        try {
            String line;
            BufferedReader reader = new BufferedReader(new FileReader(licenseFile));

            // A separator string follows every line, the last included; an unreadable file leaves
            // the text empty or partial, and the dialog still opens.
            while ((line = reader.readLine()) != null) {
                licenseText = new StringBuffer(String.valueOf(licenseText)).append(line).append(decryptString("")).toString();
            }

            reader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JDialog licenseDialog = new JDialog(MainWindow.mainFrame, new StringBuffer(String.valueOf(name)).append(decryptString("")).toString(), true);
        Container contentPane = licenseDialog.getContentPane();
        contentPane.setLayout(new BorderLayout());

        JTextArea textArea = new JTextArea(licenseText, 25, 60);

        textArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        contentPane.add(BorderLayout.CENTER, new JScrollPane(textArea));

        Container panel = new JPanel();

        JButton closeButton = new JButton(decryptString(""));
        closeButton.addActionListener(new CloseDialogListener(licenseDialog));
        panel.add(closeButton);

        contentPane.add(BorderLayout.SOUTH, panel);

        MainWindow.showCenteredWindow(licenseDialog);
    }

    /**
     * Same layout as showPluginLicense, but the notes file has a fixed name and the properties are
     * not read, so no properties file is needed.
     */
    public static void showPluginNotes(String name) {
        File pluginRootFolder = new File(new StringBuffer(decryptString("")).append(File.separator).append(name.replace(' ', '_')).toString());
        File notesFile = new File(pluginRootFolder, decryptString(""));

        String notesText = "";

        try {
            String line;
            BufferedReader reader = new BufferedReader(new FileReader(notesFile));

            while ((line = reader.readLine()) != null) {
                notesText = new StringBuffer(String.valueOf(notesText)).append(line).append(decryptString("")).toString();
            }

            reader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JDialog notesDialog = new JDialog(MainWindow.mainFrame, name, true);
        Container contentPane = notesDialog.getContentPane();
        contentPane.setLayout(new BorderLayout());

        JTextArea textArea = new JTextArea(notesText, 25, 60);

        textArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        contentPane.add(BorderLayout.CENTER, new JScrollPane(textArea));

        Container panel = new JPanel();

        JButton closeButton = new JButton(decryptString(""));
        closeButton.addActionListener(new CloseDialogListener(notesDialog));
        panel.add(closeButton);

        contentPane.add(BorderLayout.SOUTH, panel);

        MainWindow.showCenteredWindow(notesDialog);
    }

    /**
     * Installs a plug-in package in two passes over the same file. The first pass reads the
     * leading properties entry and extracts ordinary files into a scratch folder; a license key is
     * then settled, the scratch files are copied into the plug-in folder, and a second pass writes
     * prefixed entries relative to the working directory and installs each embedded wob. Any
     * exception stops the install at that step and is only printed, leaving earlier copies in
     * place.
     */
    public void installRealPlugin(File pluginFile) {
        try {
            FileInputStream pluginStream = new FileInputStream(pluginFile);
            XorInputStream xorStream = new XorInputStream(pluginStream);
            ZipInputStream zippedPluginStream = new ZipInputStream(xorStream);
            ZipEntry entry = zippedPluginStream.getNextEntry();
            Properties propertiesToCheck = new Properties();
            // Properties.load reads just the first entry, because ZipInputStream reports end of
            // data at the entry's end.
            propertiesToCheck.load(zippedPluginStream);
            zippedPluginStream.closeEntry();

            Properties pluginProperties = new Properties();

            entry = zippedPluginStream.getNextEntry();

            File extractionFolder = new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).toString());

            // a folder named by hidden strings alone is the filesystem root: nothing is extracted, copied or deleted there
            if (extractionFolder.getAbsoluteFile().getParentFile() == null) {
                throw new FileNotFoundException(extractionFolder.getPath());
            }

            extractionFolder.mkdirs();

            String entryName;

            // ZipInputStream.available reports 0 once the current entry's data is exhausted;
            // getNextEntry resets it for a new entry, and after the last entry it stays 0, ending
            // the loop before the null entry is used.
            while (zippedPluginStream.available() != 0) {
                entryName = entry.getName();

                // Entries passing either name test wait for the second pass; the rest are written
                // under their entry names without creating parent folders, so a name with a
                // missing subfolder makes FileOutputStream fail and ends the install.
                if (!entryName.toLowerCase().endsWith(decryptString("")) && !entryName.toLowerCase().startsWith(decryptString(""))) {
                    File extractedFile = new File(extractionFolder, entryName);

                    // An entry whose canonical path leaves the scratch folder, such as one
                    // starting with ../, is skipped.
                    if (isInsideFolder(extractionFolder, extractedFile)) {
                        OutputStream extractedStream = new BufferedOutputStream(new FileOutputStream(extractedFile));

                        ZipUtils.copyStream(zippedPluginStream, extractedStream);

                        extractedStream.close();
                    }
                }

                entry = zippedPluginStream.getNextEntry();
            }

            zippedPluginStream.close();
            pluginStream.close();

            String finalKey = null;
            String key = "";

            // The key is chosen three ways: a package whose property matches a fixed value gets a
            // fixed key and no entered key; license type 3 pairs a fixed key with the program's
            // code; otherwise the RegistrationDialog, built from three numeric properties,
            // supplies both. A missing or non-numeric property throws and ends the install.
            if (propertiesToCheck.getProperty(decryptString("")).equalsIgnoreCase(decryptString(""))) {
                finalKey = decryptString("");
            } else if (MainWindow.licenseType == 3) {
                finalKey = decryptString("");
                key = MainWindow.code;
            } else {
                RegistrationDialog registrationDialog = new RegistrationDialog(MainWindow.mainFrame, Integer.parseInt(propertiesToCheck.getProperty(decryptString(""))), Integer.parseInt(propertiesToCheck.getProperty(decryptString(""))), Integer.parseInt(propertiesToCheck.getProperty(decryptString(""))), new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()));

                MainWindow.showCenteredWindow(registrationDialog);

                // Cancelling returns before the cleanup at the end, so first-pass files stay in
                // the scratch folder.
                if (registrationDialog.isCancelled()) {
                    registrationDialog.dispose();
                    return;
                }

                finalKey = registrationDialog.getResult();
                key = registrationDialog.getEnteredKey();

                registrationDialog.dispose();
            }

            pluginProperties.setProperty(decryptString(""), finalKey);
            pluginProperties.setProperty(decryptString(""), key);

            String group = propertiesToCheck.getProperty(decryptString(""));
            String style = propertiesToCheck.getProperty(decryptString(""));

            // Without a style property a default is used, replaced when the lowercased group
            // contains either of two substrings; the group must then be present, or toLowerCase
            // throws.
            if (style == null) {
                style = decryptString("");

                if (group.toLowerCase().indexOf(decryptString("")) != -1 || group.toLowerCase().indexOf(decryptString("")) != -1) {
                    style = decryptString("");
                }
            }

            pluginProperties.setProperty(decryptString(""), style);

            // Any exit between here and the reset below must restore the cursor itself; the outer
            // catch does not.
            MainWindow.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // Taken before copying, so it holds the first pass's files plus anything left by a
            // cancelled earlier install, and all of them land flat in the plug-in folder.
            File[] fileList = extractionFolder.listFiles();

            File pluginRootFolder = new File(decryptString(""), propertiesToCheck.getProperty(decryptString("")).replace(' ', '_'));
            // the plug-in's name makes its folder: it stays inside the plug-ins' folder
            if (!isInsideFolder(new File(decryptString("")), pluginRootFolder)) {
                throw new FileNotFoundException(pluginRootFolder.getPath());
            }
            pluginRootFolder.mkdirs();

            for (int i = 0; i < fileList.length; i++) {
                entryName = fileList[i].getName();

                FileCopier.copy(fileList[i], new File(pluginRootFolder, entryName));
            }

            FileCopier.copy(pluginFile, new File(pluginRootFolder, decryptString("")));

            String birthNames = null;

            // Second pass: the package is reopened from the start, since a ZipInputStream cannot
            // rewind.
            pluginStream = new FileInputStream(pluginFile);
            xorStream = new XorInputStream(pluginStream);
            zippedPluginStream = new ZipInputStream(xorStream);
            entry = zippedPluginStream.getNextEntry();

            Vector ids = new Vector();

            while (zippedPluginStream.available() != 0) {
                String name = entry.getName();

                if (name.toLowerCase().startsWith(decryptString(""))) {
                    // Backslashes become slashes before the prefix is cut, then slashes become the
                    // platform separator, so lib\x.jar and lib/x.jar end up as the same path;
                    // replaceFirst treats the prefix as a regular expression. The result is
                    // relative to the working directory.
                    name = name.replace('\\', '/').replaceFirst(decryptString(""), "").replace('/', File.separatorChar);

                    File extractedFile = new File(name);

                    // new File("") resolves to the working directory, so entries climbing out of
                    // it are skipped.
                    if (isInsideFolder(new File(""), extractedFile)) {
                        try {
                            // A bare file name has no parent: getParentFile returns null, the
                            // exception is caught here, and the file is written straight into the
                            // working directory.
                            extractedFile.getParentFile().mkdirs();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        OutputStream extractedStream = new BufferedOutputStream(new FileOutputStream(extractedFile));

                        ZipUtils.copyStream(zippedPluginStream, extractedStream);

                        extractedStream.flush();

                        extractedStream.close();
                    }
                } else if (name.toLowerCase().endsWith(decryptString(""))) {
                    File extractedFile = new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).toString());

                    OutputStream extractedStream = new BufferedOutputStream(new FileOutputStream(extractedFile));

                    ZipUtils.copyStream(zippedPluginStream, extractedStream);

                    extractedStream.close();

                    // An archive installPluginObject rejects throws IllegalArgumentException and
                    // ends the whole install, after earlier wobs were already installed.
                    int wobId = installPluginObject(extractedFile, finalKey);

                    ids.addElement(new Integer(wobId));

                    // Builds the id list that uninstallPlugin reads back to delete each wob
                    // folder.
                    if (birthNames == null) {
                        birthNames = new StringBuffer("").append(wobId).toString();
                    } else {
                        birthNames = new StringBuffer(String.valueOf(birthNames)).append("").append(wobId).toString();
                    }

                    extractedFile.delete();
                }

                zippedPluginStream.closeEntry();
                entry = zippedPluginStream.getNextEntry();
            }

            zippedPluginStream.close();
            pluginStream.close();

            // The package must hold at least one wob: otherwise birthNames is null, Properties,
            // being a Hashtable, rejects a null value with NullPointerException, and the install
            // ends before the properties file is written.
            pluginProperties.setProperty(decryptString(""), birthNames);

            try {
                // A write failure is printed and the install continues to the info dialog.
                OutputStream pluginPropertiesStream = new XorOutputStream(new FileOutputStream(new File(pluginRootFolder, decryptString(""))));
                pluginProperties.store(pluginPropertiesStream, null);
                pluginPropertiesStream.flush();
                pluginPropertiesStream.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            MainWindow.showCenteredWindow(new WobInfoDialog(this, ids));

            // File.delete does not remove non-empty subfolders, so those stay in the scratch
            // folder.
            File[] filesToDelete = extractionFolder.listFiles();

            for (int i = 0; i < filesToDelete.length; i++) {
                filesToDelete[i].delete();
            }

            JOptionPane.showMessageDialog(MainWindow.mainFrame, decryptString(""), decryptString(""), JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve . and .. segments, and adds a separator to the base
     * before the prefix test so a sibling sharing leading letters does not count: with base
     * /a/plug, /a/plug/x passes and /a/plugins/x fails. The folder itself counts as inside, and a
     * base already ending in a separator, such as a root, is used unchanged. getCanonicalPath may
     * throw IOException to the caller.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Reads the wob's id from the comment of a fixed-name zip entry, unzips it into that id's
     * folder, records the license and rewrites the license file. The returned id is parsed from
     * the comment, so a comment passing the name checks but not numeric throws
     * NumberFormatException after files and license are written. accessDataById and wobActions are
     * not refreshed here.
     */
    public static int installPluginObject(File wobFile, String license) {
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(wobFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalArgumentException(wobFile.getPath(), ex);
        }

        ZipEntry fastAccess = zipFile.getEntry(decryptString(""));
        // Zip entry comments are optional, so getComment can return null.
        String birthName = fastAccess == null ? null : fastAccess.getComment();
        // the comment names the operator's own folder: an archive without it, or with path parts in it, is not unpacked
        if (birthName == null || !new File(birthName).getName().equals(birthName) || birthName.equals("..")) {
            throw new IllegalArgumentException(wobFile.getPath());
        }

        File destFolder = new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(birthName).append(File.separator).toString());
        // the operators' folder is named by hidden strings, the filesystem root: nothing is unzipped into it
        if (destFolder.getAbsoluteFile().getParentFile().getParentFile() != null) {
            // mkdir creates one level, so the parent of the wob folders must already exist.
            destFolder.mkdir();

            ZipUtils.unzip(wobFile, destFolder);
        }

        try {
            zipFile.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The comment text is the key getLicense looks up, so comment 57 matches getLicense(57).
        licenseProperties.setProperty(birthName, license);

        try {
            // The whole table, earlier installs included, is rewritten on each call; a write
            // failure is printed and only the in-memory entry remains.
            OutputStream licenseStream = new XorOutputStream(new FileOutputStream(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).toString()));
            licenseProperties.store(licenseStream, null);
            licenseStream.flush();
            licenseStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ProgramClassLoader.initSearchDirs();

        return Integer.parseInt(birthName);
    }

    /**
     * Collects a built-in action with id -1 and one action per numbered wob folder in a TreeMap
     * keyed by group then name, so the array comes out grouped and sorted. Keys sort
     * case-sensitively: group Color with name Blur gives ColorBlur, placed before ColorSharpen.
     * Two wobs with the same key keep only the one put last.
     */
    public void createActions() {
        String[] fileNames = new File(new StringBuffer(decryptString("")).append(File.separator).toString()).list();

        TreeMap wobActionsTreeMap = new TreeMap();

        try {
            String birthName = decryptString("");
            String group = decryptString("");
            String shortDesc = decryptString("");

            wobActionsTreeMap.put(new StringBuffer(String.valueOf(group)).append(birthName).toString(), new DragAction(this, birthName, group, shortDesc, new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()), -1));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        for (int i = 0; i < fileNames.length; i++) {
            if (fileNames[i].startsWith(decryptString(""))) {
                try {
                    // A folder without access data makes getGroup throw, and the catch skips that
                    // wob.
                    int id = Integer.parseInt(fileNames[i].substring(3));

                    String birthName = getName(id);
                    String group = getGroup(id);
                    String shortDesc = getShortDesc(id);

                    ImageIcon icon = new ImageIcon(getLargeImage(id));

                    String sortString = group;

                    // These checks change only the sort key; the DragAction still receives the
                    // plain group.
                    if (birthName.equalsIgnoreCase(decryptString(""))) {
                        sortString = new StringBuffer(String.valueOf(sortString)).append(decryptString("")).toString();
                    }

                    if (group.equalsIgnoreCase(decryptString(""))) {
                        sortString = new StringBuffer("").append(sortString).toString();
                    }

                    if (group.equalsIgnoreCase(decryptString(""))) {
                        sortString = new StringBuffer("").append(sortString).toString();
                    }

                    wobActionsTreeMap.put(new StringBuffer(String.valueOf(sortString)).append(birthName).toString(), new DragAction(this, birthName, group, shortDesc, icon, id));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // tailMap(firstKey()) spans the whole map; firstKey throws NoSuchElementException on an
        // empty map, which happens if the built-in entry failed and no folder yields an action.
        wobActions = new DragAction[wobActionsTreeMap.size()];

        int i = 0;

        for (Iterator iterator = wobActionsTreeMap.tailMap(wobActionsTreeMap.firstKey()).values().iterator(); iterator.hasNext();) {
            DragAction wobAction = (DragAction) iterator.next();

            wobActions[i] = wobAction;

            i++;
        }
    }

    public static void showModalWobHelp(int id, JDialog parent) {
        // The help id is a prefix, the wob id and a suffix; the dialog is owned by parent and
        // replaces any earlier help window in helpWindow.
        String helpId = new StringBuffer(decryptString("")).append(id).append(decryptString("")).toString();

        if (helpWindow != null) {
            helpWindow.setVisible(false);
        }

        JDialog dialog = new FixedSizeDialog(parent, decryptString(""));

        helpWindow = dialog;

        JHelp javaHelp = new JHelp(helpSet);

        javaHelp.setCurrentID(helpId);

        dialog.getContentPane().add(javaHelp);

        MainWindow.showCenteredWindow(dialog);
    }

    /**
     * Like showModalWobHelp, but in a top-level frame with its own icon, sized to its packed
     * preferred size and placed at the top-left corner.
     */
    public static void showWobHelp(int id) {
        String helpId = new StringBuffer(decryptString("")).append(id).append(decryptString("")).toString();

        if (helpWindow != null) {
            helpWindow.setVisible(false);
        }

        FixedSizeFrame helpFrame = new FixedSizeFrame(decryptString(""));
        helpFrame.setIconImage(new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()).getImage());

        helpWindow = helpFrame;

        JHelp javaHelp = new JHelp(helpSet);

        javaHelp.setCurrentID(new StringBuffer("").append(helpId).toString());

        helpFrame.getContentPane().add(javaHelp);

        helpFrame.pack();

        helpFrame.setSize(helpFrame.getPreferredSize());
        helpFrame.setLocation(0, 0);
        helpFrame.validate();

        helpFrame.setVisible(true);
    }

    /**
     * Loads the main help set through a class loader rooted at a program subfolder, then merges
     * each wob's help set in order of wob name. The merge runs outside the try, so if the main set
     * failed while any wob has help, helpSet is null and add throws. Wobs sharing a name keep the
     * id put last, and ids without access data share getName's fallback name, so one of them
     * contributes help.
     */
    public void generateWobHelp() {
        try {
            URL[] classPathURLMap = new URL[1];

            classPathURLMap[0] = new File(MainWindow.programFolder, new StringBuffer(decryptString("")).append(File.separator).toString()).toURL();
            URLClassLoader ucl = new URLClassLoader(classPathURLMap);

            URL hsURL = HelpSet.findHelpSet(ucl, decryptString(""));
            helpSet = new HelpSet(ucl, hsURL);
            helpBroker = helpSet.createHelpBroker();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        TreeMap wobsTreeMap = new TreeMap();

        String fileNames[] = new File(new StringBuffer(decryptString("")).append(File.separator).toString()).list();

        for (int i = 0; i < fileNames.length; i++) {
            if (fileNames[i].startsWith(decryptString(""))) {
                try {
                    int id = Integer.parseInt(fileNames[i].substring(3));

                    String birthName = getName(id);

                    wobsTreeMap.put(birthName, new Integer(id));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Guards firstKey, which throws on an empty map.
        if (wobsTreeMap.size() > 0) {
            for (Iterator iterator = wobsTreeMap.tailMap(wobsTreeMap.firstKey()).values().iterator();
                 iterator.hasNext();) {
                int id = ((Integer) iterator.next()).intValue();

                HelpSet nestedHelpSet = getHelpSet(id);

                if (nestedHelpSet != null) {
                    helpSet.add(nestedHelpSet);
                }
            }
        }
    }

    public static Action getHelpAction() {
        return new WobHelpAction();
    }

    /**
     * Returns null when the wob has no help folder or anything fails; generateWobHelp skips nulls.
     */
    public static HelpSet getHelpSet(int id) {
        try {
            File hsFile = new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(id).append(File.separator).toString(), new StringBuffer(decryptString("")).append(File.separator).toString());

            if (hsFile.exists()) {
                URL[] classPathURLMap = new URL[1];

                classPathURLMap[0] = hsFile.toURL();
                URLClassLoader ucl = new URLClassLoader(classPathURLMap);

                URL hsURL = HelpSet.findHelpSet(ucl, decryptString(""));
                return new HelpSet(ucl, hsURL);
            }

            return null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private File getWobFolder(int id) {
        return new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(id).append(File.separator).append(decryptString("")).toString());
    }

    /**
     * Must run before each dependency walk, because getPluginDependencies answers each id once per
     * reset.
     */
    public static void resetPredefDeps() {
        predefinedDependencies = new HashSet();
    }

    /**
     * Returns a new set of the id's direct dependencies on its first request since resetPredefDeps
     * and an empty set afterwards, so walks end even with cycles: if A needs B and B needs A, A
     * gives {B}, B gives {A}, and A again gives {}. The id is marked before its data is read. If
     * resetPredefDeps never ran, contains throws and the catch yields an empty set.
     */
    public static HashSet getPluginDependencies(int id) {
        try {
            HashSet dependencies = new HashSet();

            if (predefinedDependencies.contains(new Integer(id))) {
                return dependencies;
            } else {
                predefinedDependencies.add(new Integer(id));
            }

            dependencies.addAll(getFastAccessData(id).getPluginDependencies());

            return dependencies;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // no plug-in data for the wob (the plug-ins' folder is named by hidden strings): no files to depend on
        return new HashSet();
    }

    /**
     * Unlike getName, this and getGroup throw NullPointerException for an id without access data.
     */
    public static String getShortDesc(int id) {
        return getFastAccessData(id).getShortDesc();
    }

    public static String getGroup(int id) {
        return getFastAccessData(id).getGroup();
    }

    /**
     * The image is read from a file in the wob's folder on first request and cached unscaled.
     */
    public static Image getLargeImage(int id) {
        String imageKey = new StringBuffer(decryptString("")).append(id).toString();

        if (imageCache.containsKey(imageKey)) {
            return (Image) imageCache.get(imageKey);
        }

        Image originalImage = new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(id).append(File.separator).append(decryptString("")).toString()).getImage();
        imageCache.put(imageKey, originalImage);

        return originalImage;
    }

    public static Image getMediumImage(int id) {
        String imageKey = new StringBuffer(decryptString("")).append(id).toString();

        if (imageCache.containsKey(imageKey)) {
            return (Image) imageCache.get(imageKey);
        }

        Image originalImage = new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(id).append(File.separator).append(decryptString("")).toString()).getImage();
        // Scaled to exactly 24 by 24 regardless of proportions, so a 64 by 32 image is squeezed;
        // the scaled copy is what gets cached.
        Image mediumImage = originalImage.getScaledInstance(24, 24, Image.SCALE_SMOOTH);

        imageCache.put(imageKey, mediumImage);

        return mediumImage;
    }

    public static Image getSmallImage(int id) {
        String imageKey = new StringBuffer(decryptString("")).append(id).toString();

        if (imageCache.containsKey(imageKey)) {
            return (Image) imageCache.get(imageKey);
        }

        Image originalImage = new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(id).append(File.separator).append(decryptString("")).toString()).getImage();
        // Same as getMediumImage, at 16 by 16.
        Image smallImage = originalImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH);

        imageCache.put(imageKey, smallImage);

        return smallImage;
    }

    /**
     * Null for an id with no loaded data; Integer keys compare by value, so a fresh Integer finds
     * the stored entry.
     */
    public static FastAccessData getFastAccessData(int id) {
        return (FastAccessData) accessDataById.get(new Integer(id));
    }

    /**
     * Any exception, such as the NullPointerException for an id without access data, yields a
     * fixed fallback name, so callers get a name for every id.
     */
    public static String getName(int id) {
        try {
            return getFastAccessData(id).getBirthName();
        }
        catch (Exception ex) {
            return decryptString("");
        }
    }

    /**
     * Checks only that the wob folder exists, so it can be true while getFastAccessData returns
     * null, e.g. right after installPluginObject and before reloadAccessData.
     */
    public static boolean wobExists(int id) {
        return new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(id).append(File.separator).toString()).exists();
    }

    /**
     * Rereads only accessDataById; wobActions, the help set and the image cache keep their
     * contents.
     */
    static void reloadAccessData() {
        loadAccessData();
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decryptString(String encoded) {
        // Works on the array from toCharArray, leaving the argument unchanged; the value applied
        // depends on position modulo 5, so position 7 uses 73 and position 9 uses 119. Length is
        // preserved, and applying the method twice returns the input, since XOR undoes itself.
        char[] checkArray = encoded.toCharArray();
        char x;
        int length = checkArray.length;
        for (int k = 0; k < length; k++) {
            x = checkArray[k];
            switch (k % 5) {
                case 0:
                    x ^= 99;
                    break;
                case 1:
                    x ^= 7;
                    break;
                case 2:
                    x ^= 73;
                    break;
                case 3:
                    x ^= 103;
                    break;
                default:
                    x ^= 119;
            }
            checkArray[k] = x;
        }
        return new String(checkArray);
    }
}
