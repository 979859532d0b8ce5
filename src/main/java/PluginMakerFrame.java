/*
 * Provides a Swing window for editing a plugin project and packaging it as an archive. A project
 * is a save file plus the folder that holds it. Browse actions copy the chosen files into that
 * folder and record only their names. writeSaveFile and loadSaveFile move the form's state to and
 * from a serialized PluginMakerSave, and buildPluginZip validates the form, rewrites descriptor
 * files in the folder, assembles a WobModel and zips everything. The dirty flag, saveFile and
 * projectFolder are shared by all of these; a null projectFolder means no project is open, and
 * updateEnabledState then disables the form.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Keeps no separate model object: the Swing controls are the project's state, and writeSaveFile,
 * writeDescriptors and buildPluginZip read them directly.
 */
public class PluginMakerFrame extends JFrame {

    private JMenuItem saveItem, saveAsItem, closeItem;
    /**
     * Selected index plus 2 gives the plugin type (see getPluginType), and loadSaveFile sets the
     * index back from a stored type by subtracting 2.
     */
    private JComboBox typeCombo;
    private JLabel typeLabel, nameLabel;
    private JTextField nameField;
    /**
     * Integer field with a minimum of 1; its text becomes the plugin ID through getId, and
     * validateInput requires the bob file name to be built from it.
     */
    private NumberTextField idField;
    private JLabel idLabel;
    /**
     * Double field with a minimum of 0, read by getVersion for the fast-access data in the
     * archive.
     */
    private NumberTextField versionField;
    private JLabel versionLabel, groupLabel;
    private JTextField groupField;
    private JLabel descLabel;
    private JTextField descField;
    private JLabel bobPathLabel;
    /**
     * Holds only a file name inside projectFolder, filled by browseBobFile; the constructor makes
     * it read-only.
     */
    private JTextField bobPathField;
    private JButton bobBrowseButton;
    private JLabel uiPathLabel;
    /**
     * Unlike the other path fields this one stays editable, and a non-blank value enables the edit
     * button for COMPLEX plugins.
     */
    private JTextField uiPathField;
    private JButton uiBrowseButton, uiEditButton, guiBrowseButton;
    private JLabel guiPathLabel;
    private JTextField guiPathField;
    private JLabel gfxOpLabel;
    private JTextField gfxOpField;
    private JButton gfxOpBrowseButton;
    private JLabel iconLabel;
    private JTextField iconPathField;
    private JButton iconBrowseButton;
    private JCheckBox gfxOpCheck, includeGfxOpPortsCheck;
    /**
     * Each combo holds bare file names that are resolved against projectFolder; loadSaveFile
     * replaces these objects with new ones, so the matching build*Panel call must follow to show
     * them.
     */
    private JComboBox depsCombo, appletDepsCombo;
    /**
     * The two deps panels are recreated on every build*Panel call, while the two containers stay
     * in the layout and receive the newest panel.
     */
    private JPanel depsPanel, appletDepsPanel, depsContainer, appletDepsContainer;
    private JTabbedPane tabbedPane;
    /**
     * loadSaveFile swaps these for the deserialized panels, so any reference kept to an earlier
     * panel no longer reflects the form.
     */
    private PortListPanel inportPanel, outportPanel;
    private MenuActionListener actionListener;
    /**
     * saveFile is the serialized project; projectFolder is its parent directory and the base for
     * every relative path in the form. A null projectFolder means no project is open.
     */
    private File saveFile, projectFolder;
    /**
     * Set by markDirty and cleared after a successful write or load; when it is set and a project
     * is open, saveAsNewProject, loadSaveFile and exitWindow ask whether to save first.
     */
    private boolean dirty;
    private JFrame parentFrame;
    static HelpSet helpSet = null;
    static HelpBroker helpBroker;

    /**
     * Public so the listeners attached in the constructor can flag edits.
     */
    public void markDirty() {
        this.dirty = true;
    }

    private void clearDirty() {
        this.dirty = false;
    }

    /**
     * Replaces, in place, the span from the first start sequence through the following end
     * sequence. For example, text aXbYc with start X, end Y and replacement Z gives start 1, end 3
     * + 1 = 4, and the result is aZc.
     */
    private void replaceInFile(File theFile, String theStartSeq, String theEndSeq, String theText) {
        try {
            RandomAccessFile file = new RandomAccessFile(theFile, xorDecode(""));
            // The length is cast to int, so the whole file is read into one array.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            String text = new String(bytes);
            int start = text.indexOf(theStartSeq);
            // The search for the end sequence starts at the start position, so an end sequence
            // that occurs earlier in the text is ignored.
            int end = text.indexOf(theEndSeq, start) + theEndSeq.length();
            StringBuffer buffer = new StringBuffer(text);
            buffer.replace(start, end, theText);
            text = buffer.toString();
            // The method writes from the beginning and then truncates. If the new text is shorter,
            // bytes of the old tail would otherwise remain after it. writeBytes emits one byte per
            // char, so text.length() is the byte length.
            file.seek(0L);
            file.writeBytes(text);
            file.setLength(text.length());
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dependency box: the combo sits in row 0, filled horizontally, and a remove/add
     * button row sits under it, anchored east. The panel is also stored in depsPanel so
     * updateEnabledState acts on the newest one.
     */
    private JPanel buildDepsPanel() {
        JButton addBut = new JButton(xorDecode(""));
        JButton rmBut = new JButton(xorDecode(""));
        this.depsPanel = new ActionBarPanelA(this, addBut, rmBut);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = .5;
        gbc.weighty = .5;
        this.depsPanel.setLayout(gbl);
        TitledBorder border = new TitledBorder(new EtchedBorder(), xorDecode(""));
        this.depsPanel.setBorder(border);
        // Reuses an existing combo, so a combo that loadSaveFile has just refilled appears in the
        // new panel; only the first call creates one.
        if (this.depsCombo == null) {
            this.depsCombo = new JComboBox();
        }
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // GridBagLayout.setConstraints stores a copy, so gbc can be changed for the next component
        // without affecting this one.
        gbl.setConstraints(this.depsCombo, gbc);
        this.depsPanel.add(this.depsCombo);
        gbc.fill = GridBagConstraints.NONE;
        JPanel butPan = new JPanel();
        butPan.setLayout(new FlowLayout());
        rmBut.setActionCommand(xorDecode(""));
        // The buttons only carry action commands, and the shared MenuActionListener decides what
        // runs. actionListener must therefore exist before this method is first called.
        rmBut.addActionListener(this.actionListener);
        butPan.add(rmBut);
        addBut.setActionCommand(xorDecode(""));
        addBut.addActionListener(this.actionListener);
        butPan.add(addBut);
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(butPan, gbc);
        this.depsPanel.add(butPan);
        return this.depsPanel;
    }

    /**
     * Same layout as buildDepsPanel, but built around appletDepsCombo and appletDepsPanel, with
     * their own action commands.
     */
    private JPanel buildAppletDepsPanel() {
        JButton addBut = new JButton(xorDecode(""));
        JButton rmBut = new JButton(xorDecode(""));
        this.appletDepsPanel = new ActionBarPanelA(this, addBut, rmBut);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = .5;
        gbc.weighty = .5;
        this.appletDepsPanel.setLayout(gbl);
        TitledBorder border = new TitledBorder(new EtchedBorder(), xorDecode(""));
        this.appletDepsPanel.setBorder(border);
        if (this.appletDepsCombo == null) {
            this.appletDepsCombo = new JComboBox();
        }
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(this.appletDepsCombo, gbc);
        this.appletDepsPanel.add(this.appletDepsCombo);
        gbc.fill = GridBagConstraints.NONE;
        JPanel butPan = new JPanel();
        butPan.setLayout(new FlowLayout());
        rmBut.setActionCommand(xorDecode(""));
        rmBut.addActionListener(this.actionListener);
        butPan.add(rmBut);
        addBut.setActionCommand(xorDecode(""));
        addBut.addActionListener(this.actionListener);
        butPan.add(addBut);
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(butPan, gbc);
        this.appletDepsPanel.add(butPan);
        return this.appletDepsPanel;
    }

    /**
     * Asks whether to save pending changes and returns the answer as a JOptionPane constant.
     */
    private int confirmSaveChanges() {
        int response = JOptionPane.showConfirmDialog(this, xorDecode(""), xorDecode(""), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Closing the dialog counts as cancel, so callers only need to test for CANCEL_OPTION.
        if (response == JOptionPane.CLOSED_OPTION) {
            response = JOptionPane.CANCEL_OPTION;
        }
        // YES saves before returning, so a caller that goes on has the changes on disk. NO returns
        // without writing, and the changes are dropped when the caller moves on.
        if (response == JOptionPane.YES_OPTION) {
            writeSaveFile();
        }
        return response;
    }

    /**
     * Snapshots every form value into a new PluginMakerSave and serializes it to saveFile as a
     * single object.
     */
    private void writeSaveFile() {
        PluginMakerSave out = new PluginMakerSave();
        // Stores the numeric type, not the combo index; loadSaveFile converts it back by
        // subtracting 2.
        out.type = getPluginType();
        out.gfxOp = this.gfxOpCheck.isSelected();
        out.includeGfxOpPorts = this.includeGfxOpPortsCheck.isSelected();
        out.groupText = this.groupField.getText();
        out.idText = this.idField.getText();
        out.versionText = this.versionField.getText();
        out.nameText = this.nameField.getText();
        out.descText = this.descField.getText();
        out.iconPathText = this.iconPathField.getText();
        out.uiPathText = this.uiPathField.getText();
        out.guiPathText = this.guiPathField.getText();
        out.gfxOpText = this.gfxOpField.getText();
        out.bobPathText = this.bobPathField.getText();
        out.htmlDescription = "";
        // Combo items are copied as strings into fresh Vectors, so the save holds plain names
        // rather than the combos.
        Vector deps = new Vector();
        for (int i = 0; i < this.depsCombo.getItemCount(); ++i) {
            deps.add(this.depsCombo.getItemAt(i).toString());
        }
        out.deps = deps;
        Vector appletDeps = new Vector();
        for (int i = 0; i < this.appletDepsCombo.getItemCount(); ++i) {
            appletDeps.add(this.appletDepsCombo.getItemAt(i).toString());
        }
        out.appletDeps = appletDeps;
        // The port panels themselves go into the save object and are serialized with it, so their
        // rows are persisted as part of those components.
        out.outportInputPanel = this.outportPanel;
        out.inportInputPanel = this.inportPanel;
        try {
            // Overwrites saveFile, which saveAsNewProject or loadSaveFile must already have set.
            ObjectOutputStream oout = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(this.saveFile)));
            oout.writeObject(out);
            oout.flush();
            oout.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.validate();
        this.clearDirty();
    }

    /**
     * Creates a fresh project: it chooses a save file, seeds its folder from the program folder,
     * resets the form and writes the blank save at once.
     */
    private void saveAsNewProject() {
        // If a project is open with unsaved edits, Cancel in the prompt aborts; Yes saves first
        // and No discards the edits.
        if (this.projectFolder != null && this.dirty && this.confirmSaveChanges() == JOptionPane.CANCEL_OPTION) {
            return;
        }
        File defaultFolder = WFUtils.getDefaultFolder(xorDecode(""), null);
        JFileChooser fc = new JFileChooser(defaultFolder);
        fc.setSelectedFile(new File(defaultFolder, xorDecode("")));
        int returnVal = fc.showSaveDialog(this);
        // The chooser's folder is remembered even when the dialog was cancelled.
        WFUtils.saveDefaultFolder(xorDecode(""), fc.getSelectedFile());
        File selectedFile = null;
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            selectedFile = fc.getSelectedFile();
            // Appends the extension when it is missing (the check ignores case), so a typed name
            // without it still gets the expected suffix.
            if (!selectedFile.getName().toLowerCase().endsWith(xorDecode(""))) {
                selectedFile = new File(selectedFile.getAbsolutePath() + xorDecode(""));
            }
            // Overwriting an existing file needs an explicit Yes; any other answer leaves the
            // current project untouched.
            if (selectedFile.exists()) {
                int choice = JOptionPane.showConfirmDialog(this, selectedFile.getPath() + xorDecode("") + '\n' + xorDecode(""), xorDecode(""), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (choice != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            this.saveFile = selectedFile;
            // From here on the new folder is the project folder, so the template copies and all
            // later browse copies land next to the save file.
            this.projectFolder = selectedFile.getParentFile();
            try {
                // Copies two files from MainWindow.programFolder into the project folder; a
                // failure is printed and the reset continues.
                FileCopier.copy(new File(MainWindow.programFolder, xorDecode("") + File.separator + xorDecode("") + File.separator + xorDecode("")), new File(this.projectFolder, xorDecode("")));
                FileCopier.copy(new File(MainWindow.programFolder, xorDecode("") + File.separator + xorDecode("") + File.separator + xorDecode("")), this.projectFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Resets every field, both combos, both checkboxes and both port panels, so nothing
            // from the previous project carries over. The type combo goes back to index 0, which
            // is type 2.
            this.iconPathField.setText(xorDecode(""));
            this.typeCombo.setSelectedIndex(0);
            this.nameField.setText("");
            this.idField.setText("");
            this.versionField.setText("");
            this.groupField.setText("");
            this.descField.setText("");
            this.bobPathField.setText("");
            this.uiPathField.setText("");
            this.guiPathField.setText("");
            this.gfxOpField.setText("");
            this.depsCombo.removeAllItems();
            this.appletDepsCombo.removeAllItems();
            this.gfxOpCheck.setSelected(false);
            this.includeGfxOpPortsCheck.setSelected(false);
            this.outportPanel.removeAll();
            this.inportPanel.removeAll();
            // projectFolder is now set, so this call enables the form.
            this.updateEnabledState();
            // Writes the blank project at once, so the file exists on disk and the dirty flag is
            // cleared after all the resets above.
            this.writeSaveFile();
        }
    }

    /**
     * Builds an index text from the entries of a folder listing and writes it to a fixed file.
     * Each entry contributes its name from WobHandler and its numeric ID.
     */
    private void writeIndexFile() {
        File path = new File(xorDecode("") + File.separator);
        String[] fileNames = path.list();
        Vector filesByName = new Vector();
        for (int i = 0; i < fileNames.length; ++i) {
            filesByName.addElement(fileNames[i]);
        }
        Vector filesByIndex = new Vector(filesByName);
        // Entries are emitted in the order that WobNameComparator gives.
        Collections.sort(filesByName, new WobNameComparator(this));
        Collections.sort(filesByIndex, new WobIndexComparator(this));
        String buf = xorDecode("");
        buf = buf + xorDecode("");
        for (int i = 0; i < filesByName.size(); ++i) {
            // Each entry name must carry the ID from its fourth character on; for example, a name
            // whose tail after three characters is 42 yields ID 42. The parse is outside the try,
            // so a non-numeric tail throws out of the method before anything is written.
            int id = Integer.parseInt(filesByName.elementAt(i).toString().substring(3));
            String name = WobHandler.getName(id);
            buf = buf + xorDecode("");
            buf = buf + xorDecode("") + name + xorDecode("");
            buf = buf + xorDecode("") + id + xorDecode("");
            buf = buf + xorDecode("");
        }
        buf = buf + xorDecode("");
        buf = buf + xorDecode("");
        try {
            // The whole text is written in one print, replacing the index file's previous
            // contents.
            File indexFile = new File(new File(xorDecode("")), xorDecode("") + File.separator + xorDecode(""));
            PrintStream indexPr = new PrintStream(new BufferedOutputStream(new FileOutputStream(indexFile)));
            indexPr.print(buf);
            indexPr.flush();
            indexPr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and installs one plugin for each subfolder of a fixed folder that contains the check
     * file, reusing this frame's form as the working state.
     */
    private void installAllPlugins() {
        File path = new File(xorDecode("") + File.separator + xorDecode("") + File.separator);
        File[] fileNames = path.listFiles();
        for (int i = 0; i < fileNames.length; ++i) {
            File checkFile = new File(fileNames[i], xorDecode(""));
            if (!checkFile.exists()) {
                // Subfolders without the check file are skipped.
                continue;
            }
            System.out.println(checkFile);
            // Loads that folder's save file into the form; this also runs the unsaved-changes
            // prompt if the form is dirty.
            this.loadSaveFile(new File(fileNames[i], xorDecode("")));
            // Every plugin is built into the same file, so each install completes before the next
            // iteration overwrites it.
            File compressedFile = new File(xorDecode("") + File.separator + xorDecode(""));
            // Passing a file skips the save chooser in buildPluginZip, but validateInput still
            // runs and can stop the build with a dialog.
            this.buildPluginZip(compressedFile);
            WobHandler.installPluginObject(compressedFile, xorDecode(""));
        }
    }

    /**
     * Opens a project: it reads a PluginMakerSave and pushes every value back into the form,
     * rebuilding the combos, the deps panels and the port tabs.
     */
    private void loadSaveFile(File loadFile) {
        File selectedFile;
        if (this.projectFolder != null && this.dirty && this.confirmSaveChanges() == JOptionPane.CANCEL_OPTION) {
            return;
        }
        // With no file given, the user picks one; cancelling leaves the current project as it was.
        if (loadFile == null) {
            File defaultFolder = WFUtils.getDefaultFolder(xorDecode(""), null);
            JFileChooser fc = new JFileChooser(defaultFolder);
            fc.setFileFilter(new MyFileFilter(xorDecode(""), xorDecode("")));
            int returnVal = fc.showOpenDialog(this);
            WFUtils.saveDefaultFolder(xorDecode(""), fc.getSelectedFile());
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            selectedFile = fc.getSelectedFile();
        } else {
            selectedFile = loadFile;
        }
        PluginMakerSave in = null;
        try {
            ObjectInputStream oin = new ObjectInputStream(new BufferedInputStream(new FileInputStream(selectedFile)));
            in = (PluginMakerSave) oin.readObject();
            oin.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Types from SCENE upward are refused unless MainWindow.demicronMode is on; the
        // constructor likewise adds its extra type entries only in that mode.
        if (in.type >= WobModel.SCENE && !MainWindow.demicronMode) {
            JOptionPane.showMessageDialog(this, xorDecode(""), xorDecode(""), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The frame switches to the new file and folder only after a successful read and the type
        // check.
        this.saveFile = selectedFile;
        this.projectFolder = selectedFile.getParentFile();
        this.setTitle(xorDecode("") + selectedFile.toString());
        this.gfxOpCheck.setSelected(in.gfxOp);
        this.includeGfxOpPortsCheck.setSelected(in.includeGfxOpPorts);
        this.groupField.setText(in.groupText);
        this.idField.setText(in.idText);
        this.versionField.setText(in.versionText);
        this.nameField.setText(in.nameText);
        this.descField.setText(in.descText);
        this.iconPathField.setText(in.iconPathText);
        this.uiPathField.setText(in.uiPathText);
        this.guiPathField.setText(in.guiPathText);
        this.gfxOpField.setText(in.gfxOpText);
        this.bobPathField.setText(in.bobPathText);
        // Each combo is replaced by a new one filled from the save, and its panel is rebuilt to
        // show it. build*Panel keeps the new combo because the field is no longer null.
        this.depsContainer.removeAll();
        this.depsCombo = new JComboBox();
        Enumeration deps = in.deps.elements();
        while (deps.hasMoreElements()) {
            this.depsCombo.addItem(deps.nextElement());
        }
        this.depsContainer.add(BorderLayout.CENTER, this.buildDepsPanel());
        this.appletDepsContainer.removeAll();
        this.appletDepsCombo = new JComboBox();
        Enumeration appletDeps = in.appletDeps.elements();
        while (appletDeps.hasMoreElements()) {
            this.appletDepsCombo.addItem(appletDeps.nextElement());
        }
        this.appletDepsContainer.add(BorderLayout.CENTER, this.buildAppletDepsPanel());
        // The tabs are rebuilt around the panels read from the file, and the fields are rebound to
        // them, so later saves and builds use the loaded rows.
        this.tabbedPane.removeAll();
        this.tabbedPane.addTab(xorDecode(""), in.inportInputPanel);
        this.tabbedPane.addTab(xorDecode(""), in.outportInputPanel);
        this.inportPanel = in.inportInputPanel;
        this.outportPanel = in.outportInputPanel;
        // Inverse of getPluginType: stored type 2 selects index 0 and type 4 selects index 2.
        this.typeCombo.setSelectedIndex(in.type - 2);
        this.updateEnabledState();
        // pack and then setSize to the preferred size fit the window to the rebuilt panels.
        this.pack();
        this.setSize(this.getPreferredSize());
        // Cleared last, after all the field and combo changes above.
        this.dirty = false;
    }

    /**
     * Checks the form before a build and returns false at the first failing rule.
     */
    private boolean validateInput() {
        // SCENE and FOLDER plugins skip every check below and always pass.
        if (this.getPluginType() == WobModel.SCENE || this.getPluginType() == WobModel.FOLDER) {
            return true;
        }
        // The checks run in a fixed order and stop at the first failure; the checks done here show
        // a message and focus the offending field.
        if (this.nameField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, xorDecode(""), xorDecode(""), JOptionPane.INFORMATION_MESSAGE);
            this.nameField.requestFocus();
            return false;
        }
        if (!this.idField.check()) {
            return false;
        }
        if (!this.versionField.check()) {
            return false;
        }
        if (this.bobPathField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, xorDecode(""), xorDecode(""), JOptionPane.INFORMATION_MESSAGE);
            this.bobPathField.requestFocus();
            return false;
        }
        // The bob file name must exactly equal a fixed prefix, the trimmed ID and a fixed suffix.
        // If the ID is changed after a bob file was chosen, this check fails until a matching file
        // is picked.
        if (!this.bobPathField.getText().trim().equals(xorDecode("") + this.idField.getText().trim() + xorDecode(""))) {
            JOptionPane.showMessageDialog(this, xorDecode("")
                    + this.idField.getText().trim() + xorDecode(""), xorDecode(""), JOptionPane.INFORMATION_MESSAGE);
            this.bobPathField.requestFocus();
            return false;
        }
        // Port row checks are delegated to the panels, outports first.
        if (!this.outportPanel.validateRows()) {
            return false;
        }
        if (!this.inportPanel.validateRows()) {
            return false;
        }
        return true;
    }

    /**
     * Overrides Component.getName, so anything that asks this frame for its component name
     * receives the trimmed plugin name.
     */
    public String getName() {
        return this.nameField.getText().trim();
    }

    public String getGroup() {
        return this.groupField.getText().trim();
    }

    public String getDescription() {
        return this.descField.getText().trim();
    }

    /**
     * Patches several project files with the current ID and name, then writes a descriptor
     * assembled from the name, an optional source section and the inport and outport rows.
     */
    private void writeDescriptors() {
        try {
            // Each call replaces, in a file under projectFolder, the span between a start marker
            // and an end marker with text built around the plugin ID; the last call uses the
            // plugin name instead.
            this.replaceInFile(new File(this.projectFolder, xorDecode("") + File.separator + xorDecode("")), xorDecode(""), xorDecode(""),
                    xorDecode("") + this.getId() + xorDecode(""));
            this.replaceInFile(new File(this.projectFolder, xorDecode("") + File.separator + xorDecode("")), xorDecode(""), xorDecode(""),
                    xorDecode("") + this.getId() + xorDecode(""));
            this.replaceInFile(new File(this.projectFolder, xorDecode("") + File.separator + xorDecode("")), xorDecode(""), xorDecode(""),
                    xorDecode("") + this.getId() + xorDecode(""));
            this.replaceInFile(new File(this.projectFolder, xorDecode("") + File.separator + xorDecode("")), xorDecode(""), "",
                    xorDecode("") + this.getName() + xorDecode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The descriptor is built as one string: a header containing the name twice, the marked
        // source section, an inport section, an outport section and a closing fragment.
        String descriptor = xorDecode("") + this.getName() + xorDecode("");
        descriptor = descriptor + xorDecode("") + this.getName() + xorDecode("");
        descriptor = descriptor + xorDecode("");
        descriptor = descriptor + xorDecode("");
        String sourceSection = "";
        try {
            // The source file is optional; when it is absent, sourceSection stays empty and the
            // descriptor is built without it.
            File sourceFile = new File(this.projectFolder, xorDecode("") + File.separator + xorDecode("") + File.separator + xorDecode(""));
            if (sourceFile.exists()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(sourceFile)));
                String line = reader.readLine();
                // Each line is appended with a trailing separator fragment, and every line after
                // the first also gets a prefix fragment before it.
                while (line != null) {
                    sourceSection += line + xorDecode("");
                    line = reader.readLine();
                    if (line != null) {
                        line = xorDecode("") + line;
                        continue;
                    }
                    line = null;
                }
                // The markers are searched in a lowercased copy, so they match in any case. The
                // cut starts six characters past the first marker's start and ends where the
                // second marker begins. If a marker is missing, substring throws and the catch
                // keeps the uncut text.
                reader.close();
                // keep only the part between the two markers
                sourceSection = sourceSection.substring(sourceSection.toLowerCase().indexOf(xorDecode("")) + 6, sourceSection.toLowerCase().indexOf(xorDecode("")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        descriptor = descriptor + sourceSection;
        descriptor = descriptor + xorDecode("");
        // Inport rows come from up to three sources, in this order: the gfx op ports when its
        // checkbox is set, the scene ports for SCENE plugins, and the rows typed into the inport
        // panel. The boolean is true on this inport pass.
        Vector commands = new Vector();
        if (this.gfxOpCheck.isSelected()) {
            commands.addAll(PortBundle.getGfxOpPortInfo(true, this.includeGfxOpPortsCheck.isSelected()));
        }
        if (this.getPluginType() == WobModel.SCENE) {
            commands.addAll(PortBundle.getScenePortInfo(true));
        }
        commands.addAll(this.inportPanel.getRowValues());
        // The section and its header are emitted only when there is at least one row.
        if (commands.size() > 0) {
            descriptor = descriptor + xorDecode("");
            descriptor = descriptor + xorDecode("");
            Enumeration commandEnum = commands.elements();
            while (commandEnum.hasMoreElements()) {
                // Each row is a String array: elements 0 and 3 go into the line, element 1 is
                // tested by the ID filters, and element 2 is a numeric wob ID.
                String[] command = (String[]) commandEnum.nextElement();
                // For plugin ID 102, rows whose element 1 matches either listed value are left out
                // of the inports.
                if (this.getId() == 102 && (command[1].equals("") || command[1].equals(""))) continue;
                int wobID = Integer.parseInt(command[2]);
                // Wob ID 0 adds no type text; any other ID adds the name that WobHandler gives for
                // it.
                String type = wobID == 0 ? "" : "" + WobHandler.getName(wobID) + "";
                descriptor = descriptor + xorDecode("") + command[0] + type + xorDecode("") + command[3] + xorDecode("");
            }
            descriptor = descriptor + xorDecode("");
        }
        // The same vector is cleared and refilled for the outport pass, with false passed to the
        // gfx op and scene port sources.
        commands.clear();
        if (this.gfxOpCheck.isSelected()) {
            commands.addAll(PortBundle.getGfxOpPortInfo(false, this.includeGfxOpPortsCheck.isSelected()));
        }
        if (this.getPluginType() == WobModel.SCENE) {
            commands.addAll(PortBundle.getScenePortInfo(false));
        }
        commands.addAll(this.outportPanel.getRowValues());
        if (commands.size() > 0) {
            descriptor = descriptor + xorDecode("");
            descriptor = descriptor + xorDecode("");
            Enumeration commandEnum = commands.elements();
            while (commandEnum.hasMoreElements()) {
                String[] command = (String[]) commandEnum.nextElement();
                if (this.getId() == 102 && command[1].equals("")) continue;
                // Outports have filters for plugin IDs 102 and 100 and, unlike inports, always
                // look up the wob name without a special case for 0.
                if (this.getId() == 100 && (command[1].equals(xorDecode("")) || command[1].equals(xorDecode("")))) continue;
                String wobName = WobHandler.getName(Integer.parseInt(command[2]));
                descriptor = descriptor + xorDecode("") + command[0] + "" + wobName + xorDecode("") + command[3] + xorDecode("");
            }
            descriptor = descriptor + xorDecode("");
        }
        descriptor = descriptor + xorDecode("");
        try {
            // The finished descriptor replaces the whole target file under projectFolder.
            File outFile = new File(this.projectFolder, xorDecode("") + File.separator + xorDecode("") + File.separator + xorDecode(""));
            PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(outFile)));
            out.print(descriptor);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the plugin archive. It validates, picks the target when none is given, rewrites the
     * descriptors, assembles a WobModel from the form and optional class files, and then zips the
     * files, a fast-access entry, a saved project and a project subfolder.
     */
    private void buildPluginZip(File theSelectedFile) {
        // Validation comes before any chooser, descriptor write or archive output.
        if (!this.validateInput()) {
            return;
        }
        File selectedFile = theSelectedFile;
        if (selectedFile == null) {
            JFileChooser fc = new JFileChooser();
            // The suggested file name is the trimmed plugin name plus the extension.
            fc.setSelectedFile(new File(this.nameField.getText().trim() + xorDecode("")));
            int returnVal = fc.showSaveDialog(this);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            selectedFile = fc.getSelectedFile();
            if (!selectedFile.getName().toLowerCase().endsWith(xorDecode(""))) {
                selectedFile = new File(selectedFile.getAbsolutePath() + xorDecode(""));
            }
            if (selectedFile.exists()) {
                int choice = JOptionPane.showConfirmDialog(this, selectedFile.getPath() + xorDecode("") + '\n' + xorDecode(""), xorDecode(""), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (choice != JOptionPane.YES_OPTION) {
                    return;
                }
            }
        }
        // Descriptors are rewritten before zipping, so the directory added near the end contains
        // the updated files.
        this.writeDescriptors();
        WobModel model = new WobModel();
        // For COMPLEX plugins with a UI path, the model starts from that UI project's root model
        // instead of an empty one.
        if (this.getPluginType() == WobModel.COMPLEX) {
            if (!this.uiPathField.getText().trim().equals("")) {
                model = Project.loadProject(new File(this.projectFolder, this.uiPathField.getText().trim())).getRootWobModel();
                // The root model is detached from its loaded project before reuse, and it must be
                // a FOLDER model. Otherwise an error is shown and the build stops, after the
                // descriptors have already been rewritten.
                model.setProject(null);
                if (model.getType() != WobModel.FOLDER) {
                    JOptionPane.showMessageDialog(MainWindow.mainFrame, xorDecode(""), xorDecode(""), JOptionPane.ERROR_MESSAGE);
                    this.uiPathField.requestFocus();
                    return;
                }
            }
            if (!this.guiPathField.getText().trim().equals("")) {
                File wp = new File(this.projectFolder, this.guiPathField.getText().trim());
                try {
                    ProgramClassLoader loader = ProgramClassLoader.getInstance();
                    ProgramClassLoader.clearCache();
                    loader.setClassDir(wp.getParentFile());
                    // The class name is the file name minus its last six characters, so Foo.class
                    // gives Foo. The class is loaded from the file's own directory and built with
                    // its no-argument constructor; a failure is printed and the build continues
                    // without it.
                    Class<?> handlerClass = loader.loadClass(wp.getName().substring(0, wp.getName().length() - 6), true);
                    Object handler = handlerClass.newInstance();
                    model.setWobProperties((WobProperties) handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // SCENE plugins get SceneWobProperties.
        if (this.getPluginType() == WobModel.SCENE) {
            model.setWobProperties(new SceneWobProperties());
        }
        // ID, name and type come from the form, overriding whatever a loaded UI model carried.
        model.setID(this.getId());
        model.setName(this.getName());
        model.setType(this.getPluginType());
        // Port bundles are created only when missing, so a loaded UI model keeps its own.
        if (model.getInPorts() == null) {
            model.setInPorts(new PortBundle(model));
        }
        if (model.getOutPorts() == null) {
            model.setOutPorts(new PortBundle(model));
        }
        // Except for SCENE, the panels add their rows as ports to the model's bundles, together
        // with both gfx op flags. The last argument is true for inports and false for outports.
        if (this.getPluginType() != WobModel.SCENE) {
            this.inportPanel.addPorts(model.getInPorts(), this.gfxOpCheck.isSelected(), this.includeGfxOpPortsCheck.isSelected(), true);
            this.outportPanel.addPorts(model.getOutPorts(), this.gfxOpCheck.isSelected(), this.includeGfxOpPortsCheck.isSelected(), false);
        }
        if (this.gfxOpCheck.isSelected()) {
            OperatorAreaModel oam = null;
            // An empty gfx op path gives the stock OperatorAreaModel bound to the model; otherwise
            // a class loaded from the project folder is used and bound through setWobModel. A load
            // failure here aborts the whole build, unlike the GUI class failure above.
            if (this.gfxOpField.getText().trim().equals("")) {
                oam = new OperatorAreaModel(model);
            } else {
                File oamFile = new File(this.projectFolder, this.gfxOpField.getText().trim());
                try {
                    ProgramClassLoader loader = ProgramClassLoader.getInstance();
                    ProgramClassLoader.clearCache();
                    loader.setClassDir(oamFile.getParentFile());
                    ProgramClassLoader.initSearchDirs();
                    Class<?> oamClass = loader.loadClass(oamFile.getName().substring(0, oamFile.getName().length() - 6), true);
                    oam = (OperatorAreaModel) oamClass.newInstance();
                    oam.setWobModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // The include-ports checkbox decides setToPixelChanger.
            oam.setToPixelChanger(this.includeGfxOpPortsCheck.isSelected());
            model.setOperatorAreaModel(oam);
        }
        if (this.getPluginType() == WobModel.SCENE) {
            // SCENE models get a fixed display dimension of 240 by 180.
            model.setDisplayDimension(new Dimension(240, 180), true);
        }
        try {
            ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(selectedFile)));
            // The icon is first copied to a fixed file, and that file, not the original, is added
            // to the archive.
            File iconFile = new File(xorDecode(""), xorDecode(""));
            try {
                FileCopier.copy(new File(this.projectFolder, this.iconPathField.getText().trim()), iconFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ZipUtils.addFileToZip(iconFile, zout);
            // The GUI class is added only for COMPLEX or SCENE plugins with a path set. The gfx op
            // class is added whenever its field is filled, even with the checkbox off. The bob
            // file is added for every type except FOLDER.
            if ((this.getPluginType() == WobModel.COMPLEX || this.getPluginType() == WobModel.SCENE) && !this.guiPathField.getText().trim().equals("")) {
                ZipUtils.addFileToZip(new File(this.projectFolder, this.guiPathField.getText().trim()), zout);
            }
            if (!this.gfxOpField.getText().trim().equals("")) {
                ZipUtils.addFileToZip(new File(this.projectFolder, this.gfxOpField.getText().trim()), zout);
            }
            if (this.getPluginType() != WobModel.FOLDER) {
                ZipUtils.addFileToZip(new File(this.projectFolder, this.bobPathField.getText().trim()), zout);
            }
            // Both dependency lists are resolved against projectFolder, where the add actions
            // copied them.
            for (int i = 0; i < this.depsCombo.getItemCount(); ++i) {
                ZipUtils.addFileToZip(new File(this.projectFolder, this.depsCombo.getItemAt(i).toString()), zout);
            }
            for (int i = 0; i < this.appletDepsCombo.getItemCount(); ++i) {
                ZipUtils.addFileToZip(new File(this.projectFolder, this.appletDepsCombo.getItemAt(i).toString()), zout);
            }
            // The fast-access entry carries the model ID as its entry comment and holds one
            // serialized FastAccessData object.
            ZipEntry fastAccess = new ZipEntry(xorDecode(""));
            fastAccess.setComment(Integer.toString(model.getID()));
            zout.putNextEntry(fastAccess);
            // The dependencies are collected in a HashSet, so equal dependencies collapse into
            // one.
            HashSet fastDepends = new HashSet();
            for (int i = 0; i < this.appletDepsCombo.getItemCount(); ++i) {
                fastDepends.add(new FileDependency(this.getId(), this.appletDepsCombo.getItemAt(i).toString()));
            }
            // Types other than FOLDER and SCENE also depend on a file whose name is built from the
            // plugin ID.
            if (this.getPluginType() != WobModel.FOLDER && this.getPluginType() != WobModel.SCENE) {
                fastDepends.add(new FileDependency(this.getId(), xorDecode("") + this.getId() + xorDecode("")));
            }
            Vector ports = new Vector();
            ports.addAll(model.getInPorts().getPorts());
            ports.addAll(model.getOutPorts().getPorts());
            // Collects the distinct non-zero arg IDs of all inports and outports. For example, arg
            // IDs 0, 5, 5 and 9 give a two-element array holding 5 and 9 in the set's iteration
            // order.
            HashSet fastArgs = new HashSet();
            Enumeration fastPortEnum = ports.elements();
            while (fastPortEnum.hasMoreElements()) {
                Port fastPort = (Port) fastPortEnum.nextElement();
                int argID = fastPort.getArgID();
                if (argID == 0) continue;
                fastArgs.add(new Integer(argID));
            }
            int[] fastArgsArray = new int[fastArgs.size()];
            int j = 0;
            Iterator it = fastArgs.iterator();
            while (it.hasNext()) {
                fastArgsArray[j] = (Integer) it.next();
                ++j;
            }
            FastAccessData fastAccessFile = new FastAccessData(this.getName(), this.getGroup(), this.getDescription(), fastDepends, fastArgsArray, this.gfxOpCheck.isSelected(), this.getVersion());
            // The object stream wraps zout and is only flushed, because closing it would also
            // close the zip stream; closeEntry then ends the entry.
            ObjectOutputStream oout = new ObjectOutputStream(zout);
            oout.writeObject(fastAccessFile);
            oout.flush();
            zout.closeEntry();
            // The assembled model is saved as a project file at a fixed location and added to the
            // archive, followed by a subdirectory of projectFolder.
            Project p = new Project(model);
            File projectFile = new File(xorDecode("") + File.separator + xorDecode(""));
            p.saveProject(projectFile);
            ZipUtils.addFileToZip(projectFile, zout);
            ZipUtils.addDirectoryToZip(this.projectFolder, new File(this.projectFolder, xorDecode("")), zout);
            // The archive comment is the raw text of the ID field.
            zout.setComment(this.idField.getText());
            zout.flush();
            zout.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    private double getVersion() {
        return this.versionField.getDouble();
    }

    /**
     * Type numbers start at 2, so index 0 is type 2, index 1 is type 3 and so on. The constructor
     * adds one item, or three in demicronMode.
     */
    private int getPluginType() {
        return this.typeCombo.getSelectedIndex() + 2;
    }

    /**
     * Throws NumberFormatException when the trimmed text is empty or not an integer.
     */
    private int getId() {
        return Integer.parseInt(this.idField.getText().trim());
    }

    /**
     * Removes only the selected entry; with nothing selected nothing is removed, but the form is
     * still marked dirty.
     */
    private void removeDep() {
        if (this.depsCombo.getSelectedIndex() >= 0) {
            this.depsCombo.removeItemAt(this.depsCombo.getSelectedIndex());
        }
        this.markDirty();
    }

    /**
     * Same as removeDep, for appletDepsCombo.
     */
    private void removeAppletDep() {
        if (this.appletDepsCombo.getSelectedIndex() >= 0) {
            this.appletDepsCombo.removeItemAt(this.appletDepsCombo.getSelectedIndex());
        }
        this.markDirty();
    }

    private void updateEnabledState() {
        // In the first pass every control follows one rule: it is enabled only while a project is
        // open.
        boolean enable = this.projectFolder != null;
        this.saveItem.setEnabled(enable);
        this.saveAsItem.setEnabled(enable);
        this.closeItem.setEnabled(enable);
        this.typeCombo.setEnabled(enable);
        this.typeLabel.setEnabled(enable);
        this.nameLabel.setEnabled(enable);
        this.nameField.setEnabled(enable);
        this.idField.setEnabled(enable);
        this.versionField.setEnabled(enable);
        this.idLabel.setEnabled(enable);
        this.versionLabel.setEnabled(enable);
        this.groupField.setEnabled(enable);
        this.groupLabel.setEnabled(enable);
        this.descField.setEnabled(enable);
        this.descLabel.setEnabled(enable);
        this.bobPathLabel.setEnabled(enable);
        this.bobPathField.setEnabled(enable);
        this.bobBrowseButton.setEnabled(enable);
        this.uiPathLabel.setEnabled(enable);
        this.uiPathField.setEnabled(enable);
        this.uiBrowseButton.setEnabled(enable);
        this.uiEditButton.setEnabled(enable);
        this.guiPathLabel.setEnabled(enable);
        this.guiPathField.setEnabled(enable);
        this.guiBrowseButton.setEnabled(enable);
        this.gfxOpLabel.setEnabled(enable);
        this.gfxOpField.setEnabled(enable);
        this.gfxOpBrowseButton.setEnabled(enable);
        this.iconLabel.setEnabled(enable);
        this.iconPathField.setEnabled(enable);
        this.iconBrowseButton.setEnabled(enable);
        this.gfxOpCheck.setEnabled(enable);
        this.includeGfxOpPortsCheck.setEnabled(enable);
        this.depsCombo.setEnabled(enable);
        this.appletDepsCombo.setEnabled(enable);
        this.depsPanel.setEnabled(enable);
        this.appletDepsPanel.setEnabled(enable);
        this.tabbedPane.setEnabled(enable);
        this.outportPanel.setEnabled(enable);
        this.inportPanel.setEnabled(enable);
        // Without a project, the narrower rules below are skipped, since they could switch some
        // controls back on.
        if (this.projectFolder == null) {
            return;
        }
        // Gfx op controls stay off while the gfx op checkbox is unchecked.
        if (!this.gfxOpCheck.isSelected()) {
            this.includeGfxOpPortsCheck.setEnabled(false);
            this.gfxOpLabel.setEnabled(false);
            this.gfxOpField.setEnabled(false);
            this.gfxOpBrowseButton.setEnabled(false);
        }
        // The edit button needs the COMPLEX type and a non-blank UI path.
        if (this.getPluginType() == WobModel.COMPLEX && !this.uiPathField.getText().trim().equals("")) {
            this.uiEditButton.setEnabled(true);
        } else {
            this.uiEditButton.setEnabled(false);
        }
    }

    /**
     * Lets the user pick several files, copies each new one into projectFolder and adds its bare
     * name to depsCombo.
     */
    private void addDeps() {
        File defaultFolder = WFUtils.getDefaultFolder(xorDecode(""), null);
        JFileChooser fc = new JFileChooser(defaultFolder);
        fc.setMultiSelectionEnabled(true);
        MyFileFilter ff1 = new MyFileFilter(xorDecode(""), xorDecode(""));
        MyFileFilter ff2 = new MyFileFilter();
        ff2.addExtension(xorDecode(""));
        ff2.addExtension(xorDecode(""));
        ff2.addExtension(xorDecode(""));
        ff2.setDescription(xorDecode(""));
        fc.addChoosableFileFilter(ff1);
        fc.addChoosableFileFilter(ff2);
        // The chooser offers two custom filters and also keeps the accept-all filter.
        fc.setAcceptAllFileFilterUsed(true);
        int returnVal = fc.showOpenDialog(this);
        // The folder is remembered even when the dialog is cancelled.
        WFUtils.saveDefaultFolder(xorDecode(""), fc.getSelectedFile());
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Pins the preferred size at the current size, so longer new entries do not change the
        // width the layout asks for.
        this.depsCombo.setPreferredSize(this.depsCombo.getSize());
        File[] selectedFiles = fc.getSelectedFiles();
        for (int i = 0; i < selectedFiles.length; ++i) {
            String checkFilename = selectedFiles[i].getName();
            boolean alreadyAdded = false;
            // Duplicates are judged by bare file name, so a second file with the same name from
            // another folder is skipped.
            for (int j = 0; j < this.depsCombo.getItemCount(); ++j) {
                if (!this.depsCombo.getItemAt(j).equals(checkFilename)) continue;
                alreadyAdded = true;
            }
            if (alreadyAdded) continue;
            try {
                // If the copy fails, the error is printed and the name is still added.
                FileCopier.copy(selectedFiles[i], this.projectFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.depsCombo.addItem(checkFilename);
        }
        // Marks the form dirty whenever the chooser was approved, even if every file was a
        // duplicate.
        this.markDirty();
    }

    /**
     * Mirrors addDeps for appletDepsCombo.
     */
    private void addAppletDeps() {
        File defaultFolder = WFUtils.getDefaultFolder(xorDecode(""), null);
        JFileChooser fc = new JFileChooser(defaultFolder);
        fc.setMultiSelectionEnabled(true);
        MyFileFilter ff1 = new MyFileFilter(xorDecode(""), xorDecode(""));
        MyFileFilter ff2 = new MyFileFilter();
        ff2.addExtension(xorDecode(""));
        ff2.addExtension(xorDecode(""));
        ff2.addExtension(xorDecode(""));
        ff2.setDescription(xorDecode(""));
        fc.addChoosableFileFilter(ff1);
        fc.addChoosableFileFilter(ff2);
        fc.setAcceptAllFileFilterUsed(true);
        int returnVal = fc.showOpenDialog(this);
        WFUtils.saveDefaultFolder(xorDecode(""), fc.getSelectedFile());
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        this.appletDepsCombo.setPreferredSize(this.appletDepsCombo.getSize());
        File[] selectedFiles = fc.getSelectedFiles();
        for (int i = 0; i < selectedFiles.length; ++i) {
            String checkFilename = selectedFiles[i].getName();
            boolean alreadyAdded = false;
            for (int j = 0; j < this.appletDepsCombo.getItemCount(); ++j) {
                if (!this.appletDepsCombo.getItemAt(j).equals(checkFilename)) continue;
                alreadyAdded = true;
            }
            if (alreadyAdded) continue;
            try {
                FileCopier.copy(selectedFiles[i], this.projectFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.appletDepsCombo.addItem(checkFilename);
        }
        this.markDirty();
    }

    /**
     * Copies the chosen UI file into projectFolder and records only its name; buildPluginZip and
     * showUiEditor resolve that name against the folder.
     */
    private void browseUiFile() {
        String extension = xorDecode("");
        File defaultFolder = WFUtils.getDefaultFolder(xorDecode(""), null);
        JFileChooser fc = new JFileChooser(defaultFolder);
        fc.setFileFilter(new MyFileFilter(extension, xorDecode("")));
        int returnVal = fc.showOpenDialog(this);
        WFUtils.saveDefaultFolder(xorDecode(""), fc.getSelectedFile());
        File selectedFile = null;
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        selectedFile = fc.getSelectedFile();
        try {
            FileCopier.copy(selectedFile, this.projectFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.uiPathField.setText(selectedFile.getName());
    }

    /**
     * Same steps as browseUiFile, for the GUI class file kept in guiPathField.
     */
    private void browseGuiFile() {
        String extension = xorDecode("");
        File defaultFolder = WFUtils.getDefaultFolder(xorDecode(""), null);
        JFileChooser fc = new JFileChooser(defaultFolder);
        fc.setFileFilter(new MyFileFilter(extension, xorDecode("")));
        int returnVal = fc.showOpenDialog(this);
        WFUtils.saveDefaultFolder(xorDecode(""), fc.getSelectedFile());
        File selectedFile = null;
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        selectedFile = fc.getSelectedFile();
        try {
            FileCopier.copy(selectedFile, this.projectFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.guiPathField.setText(selectedFile.getName());
    }

    /**
     * Same steps for the gfx op class file; the field is filled even if the copy failed.
     */
    private void browseGfxOpFile() {
        File defaultFolder = WFUtils.getDefaultFolder(xorDecode(""), null);
        JFileChooser fc = new JFileChooser(defaultFolder);
        fc.setFileFilter(new MyFileFilter(xorDecode(""), xorDecode("")));
        int returnVal = fc.showOpenDialog(this);
        WFUtils.saveDefaultFolder(xorDecode(""), fc.getSelectedFile());
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            FileCopier.copy(fc.getSelectedFile(), this.projectFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.gfxOpField.setText(fc.getSelectedFile().getName());
    }

    /**
     * Requires an ID first, because validateInput insists that the bob file name be built from the
     * ID.
     */
    private void browseBobFile() {
        if (this.idField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, xorDecode(""), xorDecode(""), JOptionPane.INFORMATION_MESSAGE);
        } else {
            File defaultFolder = WFUtils.getDefaultFolder(xorDecode(""), null);
            JFileChooser fc = new JFileChooser(defaultFolder);
            fc.setFileFilter(new MyFileFilter(xorDecode(""), xorDecode("")));
            int returnVal = fc.showOpenDialog(this);
            WFUtils.saveDefaultFolder(xorDecode(""), fc.getSelectedFile());
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            try {
                FileCopier.copy(fc.getSelectedFile(), this.projectFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.bobPathField.setText(fc.getSelectedFile().getName());
        }
    }

    /**
     * Resolves the UI file name against projectFolder and shows a centered ModelSelectionDialog
     * for it.
     */
    private void showUiEditor() {
        File uiFile = new File(this.projectFolder, this.uiPathField.getText().trim());
        MainWindow.showCenteredWindow(new ModelSelectionDialog(this, uiFile));
    }

    /**
     * Uses an ImageFileChooser. The copied icon's name goes into iconPathField, and buildPluginZip
     * later copies it out of projectFolder again.
     */
    private void browseIconFile() {
        File defaultFolder = WFUtils.getDefaultFolder(xorDecode(""), null);
        JFileChooser fc = new ImageFileChooser(defaultFolder);
        fc.setFileFilter(new MyFileFilter(xorDecode(""), xorDecode("")));
        int returnVal = fc.showOpenDialog(this);
        WFUtils.saveDefaultFolder(xorDecode(""), fc.getSelectedFile());
        File selectedFile = null;
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            selectedFile = fc.getSelectedFile();
            try {
                FileCopier.copy(selectedFile, this.projectFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.iconPathField.setText(selectedFile.getName());
        }
    }

    /**
     * Cancel in the save prompt keeps the window open; any other path disposes the frame.
     */
    private void exitWindow() {
        if (this.projectFolder != null && this.dirty && this.confirmSaveChanges() == JOptionPane.CANCEL_OPTION) {
            return;
        }
        this.dispose();
    }

    /**
     * Builds the menu, the three layout areas and the port tabs, then disables the form because no
     * project is open yet.
     */
    PluginMakerFrame() {
        this.setTitle(xorDecode(""));
        // Closing the window does nothing by itself; the close listener added below handles it.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setIconImage(new ImageIcon(xorDecode("") + File.separator + xorDecode("") + File.separator + xorDecode("")).getImage());
        // Created before any button or menu item, so all of them can be wired to this one listener
        // by action command.
        this.actionListener = new MenuActionListener(this);
        this.addWindowListener(new EditorFrameCloseListener(this));
        // These two listeners are shared: refreshAction is attached to the type combo and the
        // checkboxes, and documentListener to each text field's document.
        RefreshAction refreshAction = new RefreshAction(this);
        DocumentUpdateListener documentListener = new DocumentUpdateListener(this);
        this.getContentPane().setLayout(new BorderLayout());
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu(xorDecode(""));
        fileMenu.setMnemonic('F');
        JMenuItem miNew = new JMenuItem(xorDecode(""));
        miNew.setActionCommand(xorDecode(""));
        miNew.addActionListener(this.actionListener);
        fileMenu.add(miNew);
        JMenuItem miOpen = new JMenuItem(xorDecode(""));
        miOpen.setActionCommand(xorDecode(""));
        miOpen.addActionListener(this.actionListener);
        fileMenu.add(miOpen);
        this.saveItem = new JMenuItem(xorDecode(""));
        this.saveItem.setActionCommand(xorDecode(""));
        this.saveItem.addActionListener(this.actionListener);
        fileMenu.add(this.saveItem);
        fileMenu.add(new JSeparator());
        this.saveAsItem = new JMenuItem(xorDecode(""));
        this.saveAsItem.setActionCommand(xorDecode(""));
        this.saveAsItem.addActionListener(this.actionListener);
        fileMenu.add(this.saveAsItem);
        this.closeItem = new JMenuItem(xorDecode(""));
        this.closeItem.setActionCommand(xorDecode(""));
        this.closeItem.addActionListener(this.actionListener);
        fileMenu.add(this.closeItem);
        // The extra menu items appear only in demicronMode.
        if (MainWindow.demicronMode) {
            JMenuItem miDemicron = new JMenuItem(xorDecode(""));
            miDemicron.setActionCommand(xorDecode(""));
            miDemicron.addActionListener(this.actionListener);
            fileMenu.add(miDemicron);
        }
        if (MainWindow.demicronMode) {
            JMenuItem miDemicron = new JMenuItem(xorDecode(""));
            miDemicron.setActionCommand(xorDecode(""));
            miDemicron.addActionListener(this.actionListener);
            fileMenu.add(miDemicron);
        }
        fileMenu.add(new JSeparator());
        JMenuItem miQuit = new JMenuItem(xorDecode(""));
        miQuit.setActionCommand(xorDecode(""));
        miQuit.addActionListener(this.actionListener);
        fileMenu.add(miQuit);
        JMenu helpMenu = new JMenu(xorDecode(""));
        helpMenu.setMnemonic('H');
        JMenuItem miHelp = new JMenuItem(xorDecode(""));
        // F1 is the accelerator for the help item.
        miHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        miHelp.addActionListener(this.actionListener);
        miHelp.setActionCommand(xorDecode(""));
        helpMenu.add(miHelp);
        menuBar.add(fileMenu);
        menuBar.add(helpMenu);
        this.setJMenuBar(menuBar);
        // Top area: labels in column 0 and fields in columns 1 and 2. The single gbc is changed
        // between components, which works because setConstraints stores a copy.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel tabPanel = new JPanel();
        tabPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.getContentPane().add(BorderLayout.NORTH, tabPanel);
        tabPanel.setLayout(gbl);
        gbc.weightx = .5;
        gbc.weighty = .5;
        gbc.insets = new Insets(10, 6, 10, 6);
        this.typeLabel = new JLabel(xorDecode(""));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(this.typeLabel, gbc);
        gbc.fill = GridBagConstraints.NONE;
        tabPanel.add(this.typeLabel);
        this.typeCombo = new JComboBox();
        this.typeCombo.addActionListener(refreshAction);
        this.typeCombo.addItem(xorDecode(""));
        // Extra type entries are added only in demicronMode; getPluginType maps their indices 1
        // and 2 to types 3 and 4.
        if (MainWindow.demicronMode) {
            this.typeCombo.addItem(xorDecode(""));
            this.typeCombo.addItem(xorDecode(""));
        }
        // The type combo notifies both refreshAction and the shared action listener.
        this.typeCombo.setActionCommand(xorDecode(""));
        this.typeCombo.addActionListener(this.actionListener);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(this.typeCombo, gbc);
        tabPanel.add(this.typeCombo);
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        this.nameLabel = new JLabel(xorDecode(""));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(this.nameLabel, gbc);
        gbc.fill = GridBagConstraints.NONE;
        tabPanel.add(this.nameLabel);
        this.nameField = new JTextField(20);
        this.nameField.getDocument().addDocumentListener(documentListener);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(this.nameField, gbc);
        tabPanel.add(this.nameField);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        this.idLabel = new JLabel(xorDecode(""));
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbl.setConstraints(this.idLabel, gbc);
        tabPanel.add(this.idLabel);
        this.idField = new NumberTextField();
        this.idField.setName(xorDecode(""));
        this.idField.getDocument().addDocumentListener(documentListener);
        this.idField.setType(NumberTextField.TYPE_INTEGER);
        this.idField.setMin(1.0);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 2;
        gbl.setConstraints(this.idField, gbc);
        tabPanel.add(this.idField);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        this.versionLabel = new JLabel(xorDecode(""));
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbl.setConstraints(this.versionLabel, gbc);
        tabPanel.add(this.versionLabel);
        this.versionField = new NumberTextField();
        this.versionField.setName(xorDecode(""));
        this.versionField.getDocument().addDocumentListener(documentListener);
        this.versionField.setType(NumberTextField.TYPE_DOUBLE);
        this.versionField.setMin(0.0);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 2;
        gbl.setConstraints(this.versionField, gbc);
        tabPanel.add(this.versionField);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        this.groupLabel = new JLabel(xorDecode(""));
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbl.setConstraints(this.groupLabel, gbc);
        tabPanel.add(this.groupLabel);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.groupField = new JTextField();
        this.groupField.getDocument().addDocumentListener(documentListener);
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbl.setConstraints(this.groupField, gbc);
        tabPanel.add(this.groupField);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        this.descLabel = new JLabel(xorDecode(""));
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbl.setConstraints(this.descLabel, gbc);
        tabPanel.add(this.descLabel);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.descField = new JTextField();
        this.descField.getDocument().addDocumentListener(documentListener);
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbl.setConstraints(this.descField, gbc);
        tabPanel.add(this.descField);
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        JPanel checkPan = new JPanel();
        this.gfxOpCheck = new JCheckBox(xorDecode(""));
        this.gfxOpCheck.addActionListener(refreshAction);
        this.gfxOpCheck.addActionListener(this.actionListener);
        this.gfxOpCheck.setActionCommand(xorDecode(""));
        checkPan.add(this.gfxOpCheck);
        this.includeGfxOpPortsCheck = new JCheckBox(xorDecode(""));
        this.includeGfxOpPortsCheck.addActionListener(refreshAction);
        checkPan.add(this.includeGfxOpPortsCheck);
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 3;
        gbl.setConstraints(checkPan, gbc);
        tabPanel.add(checkPan);
        gbc.gridwidth = 1;
        this.bobPathLabel = new JLabel(xorDecode(""));
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(this.bobPathLabel, gbc);
        tabPanel.add(this.bobPathLabel);
        this.bobPathField = new JTextField(15);
        this.bobPathField.getDocument().addDocumentListener(documentListener);
        // This path field and the icon, gfx op and GUI path fields are read-only, so only their
        // browse actions fill them.
        this.bobPathField.setEditable(false);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(this.bobPathField, gbc);
        tabPanel.add(this.bobPathField);
        gbc.fill = GridBagConstraints.NONE;
        this.bobBrowseButton = new JButton(xorDecode(""));
        this.bobBrowseButton.setActionCommand(xorDecode(""));
        this.bobBrowseButton.addActionListener(this.actionListener);
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(this.bobBrowseButton, gbc);
        tabPanel.add(this.bobBrowseButton);
        this.iconLabel = new JLabel(xorDecode(""));
        gbc.gridx = 0;
        gbc.gridy = 9;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(this.iconLabel, gbc);
        tabPanel.add(this.iconLabel);
        this.iconPathField = new JTextField();
        this.iconPathField.getDocument().addDocumentListener(documentListener);
        this.iconPathField.setEditable(false);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(this.iconPathField, gbc);
        tabPanel.add(this.iconPathField);
        gbc.fill = GridBagConstraints.NONE;
        this.iconBrowseButton = new JButton(xorDecode(""));
        this.iconBrowseButton.setActionCommand(xorDecode(""));
        this.iconBrowseButton.addActionListener(this.actionListener);
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(this.iconBrowseButton, gbc);
        tabPanel.add(this.iconBrowseButton);
        // Middle area: the gfx op path, the UI path with its edit button, the GUI path and both
        // dependency panels, in grid rows 0 to 5.
        JPanel advPan = new JPanel();
        GridBagLayout advGbl = new GridBagLayout();
        GridBagConstraints advGbc = new GridBagConstraints();
        advPan.setLayout(advGbl);
        this.getContentPane().add(BorderLayout.CENTER, advPan);
        advGbc.weightx = .5;
        advGbc.weighty = .5;
        advGbc.insets = new Insets(10, 6, 10, 6);
        this.gfxOpLabel = new JLabel(xorDecode(""));
        advGbc.gridx = 0;
        advGbc.gridy = 0;
        advGbc.anchor = GridBagConstraints.EAST;
        advGbl.setConstraints(this.gfxOpLabel, advGbc);
        advPan.add(this.gfxOpLabel);
        this.gfxOpField = new JTextField();
        this.gfxOpField.getDocument().addDocumentListener(documentListener);
        this.gfxOpField.setEditable(false);
        advGbc.gridx = 1;
        advGbc.fill = GridBagConstraints.HORIZONTAL;
        advGbl.setConstraints(this.gfxOpField, advGbc);
        advPan.add(this.gfxOpField);
        advGbc.fill = GridBagConstraints.NONE;
        advGbc.anchor = GridBagConstraints.WEST;
        this.gfxOpBrowseButton = new JButton(xorDecode(""));
        this.gfxOpBrowseButton.setActionCommand(xorDecode(""));
        this.gfxOpBrowseButton.addActionListener(this.actionListener);
        advGbc.gridx = 2;
        advGbl.setConstraints(this.gfxOpBrowseButton, advGbc);
        advPan.add(this.gfxOpBrowseButton);
        advGbc.insets = new Insets(0, 6, 0, 6);
        this.uiPathLabel = new JLabel(xorDecode(""));
        advGbc.gridx = 0;
        advGbc.gridy = 1;
        advGbc.anchor = GridBagConstraints.EAST;
        advGbl.setConstraints(this.uiPathLabel, advGbc);
        advPan.add(this.uiPathLabel);
        this.uiPathField = new JTextField(15);
        this.uiPathField.getDocument().addDocumentListener(documentListener);
        this.uiPathField.setEditable(true);
        advGbc.gridx = 1;
        advGbc.fill = GridBagConstraints.HORIZONTAL;
        advGbl.setConstraints(this.uiPathField, advGbc);
        advPan.add(this.uiPathField);
        advGbc.fill = GridBagConstraints.NONE;
        advGbc.anchor = GridBagConstraints.WEST;
        this.uiBrowseButton = new JButton(xorDecode(""));
        this.uiBrowseButton.setActionCommand(xorDecode(""));
        this.uiBrowseButton.addActionListener(this.actionListener);
        advGbc.gridx = 2;
        advGbl.setConstraints(this.uiBrowseButton, advGbc);
        advPan.add(this.uiBrowseButton);
        advGbc.insets = new Insets(0, 6, 10, 6);
        this.uiEditButton = new JButton(xorDecode(""));
        // This button uses its own ActionHandler instead of the shared action-command listener.
        this.uiEditButton.addActionListener(new ActionHandler(this));
        advGbc.gridx = 1;
        advGbc.gridy = 2;
        advGbc.gridwidth = 2;
        advGbc.anchor = GridBagConstraints.EAST;
        advGbl.setConstraints(this.uiEditButton, advGbc);
        advPan.add(this.uiEditButton);
        advGbc.insets = new Insets(10, 6, 10, 6);
        this.guiPathLabel = new JLabel(xorDecode(""));
        advGbc.gridx = 0;
        advGbc.gridy = 3;
        advGbc.gridwidth = 1;
        advGbc.anchor = GridBagConstraints.EAST;
        advGbl.setConstraints(this.guiPathLabel, advGbc);
        advPan.add(this.guiPathLabel);
        this.guiPathField = new JTextField(15);
        this.guiPathField.getDocument().addDocumentListener(documentListener);
        this.guiPathField.setEditable(false);
        advGbc.gridx = 1;
        advGbc.fill = GridBagConstraints.HORIZONTAL;
        advGbl.setConstraints(this.guiPathField, advGbc);
        advPan.add(this.guiPathField);
        advGbc.fill = GridBagConstraints.NONE;
        advGbc.anchor = GridBagConstraints.WEST;
        this.guiBrowseButton = new JButton(xorDecode(""));
        this.guiBrowseButton.setActionCommand(xorDecode(""));
        this.guiBrowseButton.addActionListener(this.actionListener);
        advGbc.gridx = 2;
        advGbl.setConstraints(this.guiBrowseButton, advGbc);
        advPan.add(this.guiBrowseButton);
        advGbc.gridwidth = 2;
        this.depsContainer = new JPanel();
        this.depsContainer.setLayout(new BorderLayout());
        // build*Panel runs after actionListener exists, since it wires the panel buttons to it.
        this.depsContainer.add(this.buildDepsPanel());
        this.depsContainer.validate();
        advGbc.gridx = 0;
        advGbc.gridy = 4;
        advGbc.fill = GridBagConstraints.HORIZONTAL;
        advGbc.gridwidth = 3;
        advGbl.setConstraints(this.depsContainer, advGbc);
        advPan.add(this.depsContainer);
        this.appletDepsContainer = new JPanel();
        this.appletDepsContainer.setLayout(new BorderLayout());
        this.appletDepsContainer.add(this.buildAppletDepsPanel());
        this.appletDepsContainer.validate();
        advGbc.gridx = 0;
        advGbc.gridy = 5;
        advGbc.fill = GridBagConstraints.HORIZONTAL;
        advGbc.gridwidth = 3;
        advGbl.setConstraints(this.appletDepsContainer, advGbc);
        advPan.add(this.appletDepsContainer);
        // Bottom area: tabs holding the inport and outport panels, replaced wholesale when a
        // project is loaded.
        this.tabbedPane = new JTabbedPane();
        this.inportPanel = new PortListPanel();
        this.outportPanel = new PortListPanel();
        this.tabbedPane.addTab(xorDecode(""), this.inportPanel);
        this.tabbedPane.addTab(xorDecode(""), this.outportPanel);
        this.getContentPane().add(BorderLayout.SOUTH, this.tabbedPane);
        // projectFolder is still null, so this disables the form until a project is created or
        // opened.
        this.updateEnabledState();
    }

    // Static entry points used by the frame's listener classes.
    static void doUpdateEnabledState(PluginMakerFrame frame) {
        frame.updateEnabledState();
    }

    static void doBrowseIconFile(PluginMakerFrame frame) {
        frame.browseIconFile();
    }

    static void doBrowseBobFile(PluginMakerFrame frame) {
        frame.browseBobFile();
    }

    static void doBrowseUiFile(PluginMakerFrame frame) {
        frame.browseUiFile();
    }

    static void doBrowseGuiFile(PluginMakerFrame frame) {
        frame.browseGuiFile();
    }

    static void doBrowseGfxOpFile(PluginMakerFrame frame) {
        frame.browseGfxOpFile();
    }

    static void doExitWindow(PluginMakerFrame frame) {
        frame.exitWindow();
    }

    /**
     * A null file makes buildPluginZip ask for the target with a save dialog.
     */
    static void doBuildPluginZip(PluginMakerFrame frame, File file) {
        frame.buildPluginZip(file);
    }

    static void doSaveAsNewProject(PluginMakerFrame frame) {
        frame.saveAsNewProject();
    }

    static void doAddDeps(PluginMakerFrame frame) {
        frame.addDeps();
    }

    static void doRemoveDep(PluginMakerFrame frame) {
        frame.removeDep();
    }

    static void doAddAppletDeps(PluginMakerFrame frame) {
        frame.addAppletDeps();
    }

    static void doRemoveAppletDep(PluginMakerFrame frame) {
        frame.removeAppletDep();
    }

    /**
     * A null file opens the chooser in loadSaveFile.
     */
    static void doLoadSaveFile(PluginMakerFrame frame, File file) {
        frame.loadSaveFile(file);
    }

    /**
     * Writes to the current saveFile with no prompt.
     */
    static void doWriteSaveFile(PluginMakerFrame frame) {
        frame.writeSaveFile();
    }

    static void doInstallAllPlugins(PluginMakerFrame frame) {
        frame.installAllPlugins();
    }

    static void doWriteIndexFile(PluginMakerFrame frame) {
        frame.writeIndexFile();
    }

    static void doShowUiEditor(PluginMakerFrame frame) {
        frame.showUiEditor();
    }

    /**
     * Transforms a string char by char: each char is XORed with one of five constants chosen by
     * its position modulo 5, so position 7 uses 55. XOR is its own inverse, so applying the
     * function to its result gives back the input.
     */
    private static String xorDecode(String src) {
        char[] srcArr = src.toCharArray();
        int len = srcArr.length;
        for (int i = 0; i < len; ++i) {
            srcArr[i] = (char) (srcArr[i] ^ (i % 5 == 0 ? 43 : (i % 5 == 1 ? 108 : (i % 5 == 2 ? 55 : (i % 5 == 3 ? 17 : 114)))));
        }
        return new String(srcArr);
    }
}
