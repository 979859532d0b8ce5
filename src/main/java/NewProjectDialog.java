/*
 * Shows a modal dialog that collects a project name, a target folder and a set of option check
 * boxes, seeding each from saved preferences and a computed default folder. The constructor builds
 * a GridBag form plus a button row and registers the dialog itself as listener, so actionPerformed
 * routes every button and the primary box by action command to saveSettings, browseFolder, help or
 * the dependent-box toggle. A successful save validates the input, writes each box state back to
 * Preferences.properties, records the folder in Preferences.defaultFolders, clears cancelled and
 * disposes. After the modal call returns, callers read isCancelled, getName, getFolder, getOptions
 * and isOptionSelected.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

class NewProjectDialog extends JDialog implements ActionListener {

    private JTextField nameField;
    private JTextField folderField;
    /**
     * Its selection drives whether dependentBox is enabled, both when the dialog is built and each
     * time this box fires its action.
     */
    private JCheckBox primaryBox;
    private JCheckBox dependentBox;
    private JCheckBox secondaryBox;
    private JCheckBox thirdBox;
    private JCheckBox fourthBox;
    /**
     * Always created, read by getOptions and written by saveSettings, but added to the panel only
     * when MainWindow.demicronMode is set, so otherwise it keeps its preference-derived state
     * unseen.
     */
    private JCheckBox demicronBox;

    /**
     * Starts false as a field default; the first actionPerformed branch sets it true, saveSettings
     * sets it false, and the static setCancelled lets other classes set it.
     */
    private boolean cancelled;
    /**
     * Read only by the constructor, to seed the name field from the root model name.
     */
    final Project project;

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Builds a new File from the untrimmed field text on every call; relative text resolves
     * against the process working directory.
     */
    public File getFolder() {
        return new File(folderField.getText());
    }

    /**
     * Trimming makes whitespace-only input count as empty in validateInput. This overrides
     * Component.getName, so any Swing code asking the dialog for its component name gets the field
     * text instead.
     */
    public String getName() {
        return nameField.getText().trim();
    }

    /**
     * Always five elements in the order primary, secondary, third, fourth, demicron; callers index
     * by position, and the dependent box is reported separately by isOptionSelected.
     */
    public boolean[] getOptions() {
        return new boolean[] {
            primaryBox.isSelected(), secondaryBox.isSelected(),
            thirdBox.isSelected(), fourthBox.isSelected(),
            demicronBox.isSelected()
        };
    }

    public boolean isOptionSelected() {
        return dependentBox.isSelected();
    }

    /**
     * On approval the field is overwritten with the chosen directory's absolute path; cancelling
     * the chooser or an exception leaves the field unchanged.
     */
    private void browseFolder() {
        JFileChooser fileChooser = new JFileChooser
                (WFUtils.getDefaultFolder(decrypt(""), null));
        fileChooser.setFileView(WFUtils.getFileView());
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.addChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
        fileChooser.setApproveButtonToolTipText(decrypt(""));
        if (fileChooser.showDialog(this, decrypt(""))
                == JFileChooser.APPROVE_OPTION) {
            try {
                folderField.setText(fileChooser.getSelectedFile().
                        getAbsolutePath());
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * The name is checked before the folder, so only one error is shown and focus goes to the
     * first bad field.
     */
    private boolean validateInput() {
        if (getName().equals("")) {
            JOptionPane.showMessageDialog(MainWindow.mainFrame, decrypt(""),
                    decrypt(""), JOptionPane.ERROR_MESSAGE);
            nameField.requestFocus();
            return false;
        }
        // Validation creates missing folders as a side effect: for a missing a/b both levels are
        // made by mkdirs, and only if that fails is the error shown.
        if (!getFolder().exists() && !getFolder().mkdirs()) {
            JOptionPane.showMessageDialog(MainWindow.mainFrame, decrypt(""),
                    decrypt(""), JOptionPane.ERROR_MESSAGE);
            folderField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * When validation fails nothing is written and the dialog stays open for correction.
     */
    private void saveSettings() {
        if (validateInput()) {
            Preferences.properties.setProperty
                    (decrypt(""), Boolean.toString(primaryBox.isSelected()));
            Preferences.properties.setProperty
                    (decrypt(""), Boolean.toString(secondaryBox.isSelected()));
            Preferences.properties.setProperty
                    (decrypt(""), Boolean.toString(thirdBox.isSelected()));
            Preferences.properties.setProperty
                    (decrypt(""), Boolean.toString(fourthBox.isSelected()));
            Preferences.properties.setProperty
                    (decrypt(""), Boolean.toString(demicronBox.isSelected()));
            Preferences.properties.setProperty
                    (decrypt(""), Boolean.toString(dependentBox.isSelected()));
            cancelled = false;
            // cancelled is cleared before hiding, because hiding a modal dialog releases the
            // caller blocked in setVisible(true), which may read isCancelled straight away.
            setVisible(false);
            // A no-op when validateInput already created or found the folder; the folder is then
            // remembered so the next dialog starts there.
            getFolder().mkdirs();
            Preferences.defaultFolders.put(decrypt(""), getFolder());
            dispose();
        }
    }

    /**
     * Picks one of two defaults depending on whether a system property's lowercased value starts
     * with a given prefix; if the parent property in the else branch is missing, File(null, child)
     * treats the child alone as the path.
     */
    private String defaultFolderPath() {
        File defaultPath = null;
        if (System.getProperties().getProperty(decrypt(""), ""). // a hidden property name is not set: empty
                toLowerCase().startsWith(decrypt(""))) {
            defaultPath = new File
                    (decrypt(""));
        } else {
            defaultPath =
                    new File(System.getProperties().getProperty(decrypt("")),
                    decrypt(""));
        }
        return defaultPath.getAbsolutePath();
    }

    NewProjectDialog(Project project, Frame frame) {
        // The true argument makes the dialog modal to its owner frame.
        super(frame, true);
        this.project = project;
        setTitle(decrypt(""));
        // Closing the window does nothing by itself, so any close handling comes only from the
        // added listener.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new NewProjectDialogCloseListener(this));

        // name and folder
        JPanel topPane = new JPanel();
        topPane.setBorder(new BevelBorder(BevelBorder.RAISED));
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        topPane.setLayout(layout);
        // One constraints object is reused for every add, so a field not reset carries over:
        // anchor stays EAST until the check boxes switch it to WEST, and each insets value sticks
        // until replaced.
        constraints.weightx = 0.5;
        constraints.weighty = 0.5;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(5, 5, 5, 5);
        JLabel label = new JLabel(decrypt(""));
        constraints.gridx = 0;
        constraints.gridy = 0;
        topPane.add(label, constraints);
        nameField = new JTextField(30);
        // Spaces become underscores, so a model named "My Model" gives "My_Model".
        nameField.setText(project.getRootWobModel().getName().replace(' ', '_'));
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        topPane.add(nameField, constraints);
        label = new JLabel(decrypt(""));
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        topPane.add(label, constraints);
        folderField = new JTextField();
        String folderFieldText = defaultFolderPath();
        // A folder saved by an earlier successful save replaces the computed default only while it
        // still exists on disk.
        File savedFolder = (File) Preferences.defaultFolders.get(decrypt(""));
        if(savedFolder != null && savedFolder.exists())
            folderFieldText = savedFolder.getAbsolutePath();
        folderField.setText(folderFieldText);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridwidth = 2;
        constraints.gridy = 1;
        // Zero bottom inset keeps the browse button close under the folder field; the button's own
        // insets then leave a 20-pixel gap before the options.
        constraints.insets = new Insets(5, 5, 0, 5);
        topPane.add(folderField, constraints);
        JButton browseButton = new JButton(decrypt(""));
        browseButton.setActionCommand(decrypt(""));
        browseButton.addActionListener(this);
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(0, 5, 20, 5);
        topPane.add(browseButton, constraints);
        JLabel optionsLabel = new JLabel(decrypt(""));

        // option check boxes
        constraints.insets = new Insets(0, 3, 0, 5);
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        topPane.add(optionsLabel, constraints);
        // Each box repeats this pattern: read its saved property, fall back to a default string
        // when absent, and start selected only when the value equals the expected string.
        String str = Preferences.properties.getProperty
                (decrypt(""));
        if (str == null)
            str = decrypt("");
        primaryBox = new JCheckBox(decrypt(""),
                str.equals(decrypt("")));
        primaryBox.setActionCommand(decrypt(""));
        primaryBox.addActionListener(this);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 1;
        constraints.gridy = 3;
        topPane.add(primaryBox, constraints);
        str = Preferences.properties.getProperty
                (decrypt(""));
        if (str == null)
            str = decrypt("");
        dependentBox = new JCheckBox(decrypt(""),
                str.equals(decrypt("")));
        // Only the enabled state follows primaryBox; a disabled dependent box keeps its selection,
        // which saveSettings still writes and isOptionSelected still returns.
        dependentBox.setEnabled(primaryBox.isSelected());
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 2;
        constraints.gridy = 3;
        topPane.add(dependentBox, constraints);
        str = Preferences.properties.getProperty
                (decrypt(""));
        if (str == null)
            str = decrypt("");
        secondaryBox = new JCheckBox(decrypt(""),
                str.equals(decrypt("")));
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 1;
        // Row 4 is skipped, and an empty GridBag row takes no height; gridwidth 2 set here carries
        // on to the third, fourth and demicron boxes.
        constraints.gridy = 5;
        constraints.gridwidth = 2;
        topPane.add(secondaryBox, constraints);
        str = Preferences.properties.getProperty
                (decrypt(""));
        if (str == null)
            str = decrypt("");
        thirdBox = new JCheckBox(decrypt(""),
                str.equals(decrypt("")));
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 1;
        constraints.gridy = 6;
        topPane.add(thirdBox, constraints);
        str = Preferences.properties.getProperty
                (decrypt(""));
        if (str == null)
            str = decrypt("");
        fourthBox = new JCheckBox(decrypt(""),
                str.equals(decrypt("")));
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 1;
        constraints.gridy = 7;
        topPane.add(fourthBox, constraints);
        str = Preferences.properties.getProperty
                (decrypt(""));
        if (str == null)
            str = decrypt("");
        demicronBox = new JCheckBox(decrypt(""),
                str.equals(decrypt("")));
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 1;
        constraints.gridy = 8;
        if (MainWindow.demicronMode)
            topPane.add(demicronBox, constraints);

        // the buttons
        JPanel buttonPane = new JPanel();
        JButton okButton = new JButton(decrypt(""));
        // Enter anywhere in the dialog activates okButton.
        SwingUtilities.getRootPane(this).setDefaultButton(okButton);
        buttonPane.add(okButton);
        okButton.setActionCommand(decrypt(""));
        okButton.addActionListener(this);
        JButton cancelButton = new JButton(decrypt(""));
        buttonPane.add(cancelButton);
        cancelButton.setActionCommand(decrypt(""));
        cancelButton.addActionListener(this);
        JButton helpButton = new JButton(decrypt(""));
        buttonPane.add(helpButton);
        helpButton.setActionCommand(decrypt(""));
        helpButton.addActionListener(this);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(BorderLayout.CENTER, topPane);
        getContentPane().add(BorderLayout.SOUTH, buttonPane);
    }

    /**
     * Branches are tested in order and the first match wins; the first one disposes without
     * writing any preferences.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals(decrypt(""))) {
            cancelled = true;
            dispose();
        } else if (evt.getActionCommand().equals(decrypt(""))) {
            saveSettings();
        } else if (evt.getActionCommand().equals(decrypt(""))) {
            browseFolder();
        } else if (evt.getActionCommand().equals(decrypt(""))) {
            MainWindow.showModalMainHelp(this, decrypt(""));
        } else if (evt.getActionCommand().equals(decrypt(""))) {
            dependentBox.setEnabled(primaryBox.isSelected());
        }
    }

	/**
	 * Static so other classes can set the flag on a given dialog instance.
	 */
	static void setCancelled(NewProjectDialog dialog, boolean cancelled){
		dialog.cancelled = cancelled;
	}
	
    // decodes the string with a repeating five-value XOR key
    private static String decrypt(String code) {
        // Output length equals input length, and XOR with the same key is its own inverse, so
        // applying the method twice returns the input.
        char[] codeArr = code.toCharArray();
        for (int i = 0, n = codeArr.length; i < n; i++)
            codeArr[i] = (char)(codeArr[i] ^ (i % 5 == 0 ? 0x10 : i % 5 == 1 ?
                0x40 : i % 5 == 2 ? 0x2d : i % 5 == 3 ? 0x4c : 0x62));
        return new String(codeArr);
    }
}
