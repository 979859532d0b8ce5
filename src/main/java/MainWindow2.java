/*
 * A modal options dialog lets the user pick a look and feel, toggle several flags and choose a
 * file path, with each control seeded from the current UIManager state or from Preferences. The
 * browse button and the three bottom buttons all send their action commands to one shared
 * DialogButtonListener, and window closing goes to a WindowCloseHandler. After the dialog is
 * hidden, the caller reads isCancelled and the getters to collect the user's choices. The static
 * setCancelled and browseFromDialog methods let other classes set the result flag and open the
 * file chooser on a given dialog.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;

public class MainWindow2 extends JDialog {
	/**
	 * Holds the display names of the installed look and feels; getLookAndFeelClassName maps the
	 * selected name back to a class name.
	 */
	private JComboBox lookAndFeelCombo;
	private JCheckBox snapIconsBox;
	private JCheckBox spareCheckBox;
	private JCheckBox showTipsBox;
	private JCheckBox autoSaveBox;
	private JTextField pathField;
	private JButton browseButton;
	/**
	 * Starts false and changes only through the static setCancelled.
	 */
	private boolean cancelled;
    /**
     * One listener serves every button and tells them apart by action command; it is set by the
     * field initializer, which runs before the constructor body wires up the buttons.
     */
    private DialogButtonListener actionHandler =
        new DialogButtonListener(this);
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	// Maps the selected look and feel name to its class name; null if none matches.
	public String getLookAndFeelClassName() {
		// If two installed look and feels share a display name, the first one in the installed
		// order wins; a null selection matches nothing, so the method returns null.
		String laf = (String)lookAndFeelCombo.getSelectedItem();
		UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
		for (int i=0; i<info.length; i++) {
			if (info[i].getName().equals(laf)) {
				return info[i].getClassName();
			}
		}
		return null;
	}
	
	public boolean isSnapIcons() {
		return snapIconsBox.isSelected();
	}
	
	public boolean isShowTips() {
		return showTipsBox.isSelected();
	}
	
	public boolean isAutoSave() {
		return autoSaveBox.isSelected();
	}
	
	/**
	 * Whitespace-only text counts as empty and gives null; any other text becomes a File built
	 * from the trimmed text, without checking that the path exists.
	 */
	public File getChosenFile() {
		if (!pathField.getText().trim().equals(""))
			return new File(pathField.getText().trim());
		else
			return null;
	}
	
	public MainWindow2() {
		// Modal with MainWindow.mainFrame as owner, so showing the dialog blocks the caller until
		// it is hidden.
		super(MainWindow.mainFrame,decodeText(""),true);
		// The close box does not hide the dialog by itself; the registered WindowCloseHandler
		// decides what closing does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseHandler(this));
		
		// list installed look and feels and select the current one
		lookAndFeelCombo = new JComboBox();
		lookAndFeelCombo.setEditable(false);
		UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
		// If the current look and feel's name is not among the installed ones, this stays empty;
		// the non-editable combo then keeps the first item, which addItem selected.
		String defaultLaf = "";
		for (int i=0; i<info.length; i++) {
			// just get the name from the info object
			String name = info[i].getName();
			lookAndFeelCombo.addItem(name);
			if (name.equals(UIManager.getLookAndFeel().getName()))
				defaultLaf = name;
		}
		lookAndFeelCombo.setSelectedItem(defaultLaf);
		
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		JPanel panel = new JPanel();
		panel.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED),
			new EmptyBorder(10,10,10,10)));
		panel.setLayout(grid);
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.gridx = 0;
		gbc.gridy = 0;
		JLabel nameLabel = new JLabel(decodeText(""));
		// GridBagLayout stores a copy of the constraints, so the same gbc object can be changed
		// and reused for each later component.
		grid.setConstraints(nameLabel,gbc);
		panel.add(nameLabel);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// This very large weight, against 0.5 for the label column, gives nearly all extra width
		// to the combo column.
		gbc.weightx = 10000000.0;
		grid.setConstraints(lookAndFeelCombo,gbc);
		panel.add(lookAndFeelCombo);
		
		// Fill is reset so the check boxes keep their natural size; gridwidth 2 spans both
		// columns.
		gbc.fill = GridBagConstraints.NONE;
		snapIconsBox = new JCheckBox(decodeText(""));
		snapIconsBox.setSelected(Preferences.isSnapIcons());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		grid.setConstraints(snapIconsBox,gbc);
		panel.add(snapIconsBox);
		JLabel browseLabel = new JLabel(decodeText(""));
		// The label, path field and browse button form a group with no inner vertical gaps: the
		// label has only a top inset, the field none, and the button only a bottom inset.
		gbc.insets = new Insets(5,5,0,5);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		grid.setConstraints(browseLabel,gbc);
		// On Mac the label, field and button are built but never added; pathField still gets the
		// stored browser path, so getChosenFile keeps returning it.
		if (!MainWindow.isMac()) {
			panel.add(browseLabel);
		}
		gbc.insets = new Insets(0,5,0,5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		pathField = new JTextField();
		// user may not have selected a browser yet
		if (Preferences.getBrowserPath() != null) {
			pathField.setText(Preferences.getBrowserPath().getAbsolutePath());
		}
		grid.setConstraints(pathField,gbc);
		if (!MainWindow.isMac()) {
			panel.add(pathField);
		}
		gbc.fill = GridBagConstraints.NONE;
		browseButton = new JButton(decodeText(""));
		browseButton.setActionCommand(decodeText(""));
		browseButton.addActionListener(actionHandler);
		gbc.insets = new Insets(0,5,5,5);
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.EAST;
		grid.setConstraints(browseButton,gbc);
		if (!MainWindow.isMac()) {
			panel.add(browseButton);
		}

		showTipsBox = new JCheckBox(decodeText(""));
		showTipsBox.setSelected(Preferences.isShowTipsEnabled());
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		// Rows 5 and 6 hold no components, so the jump from row 4 to row 7 takes no space.
		gbc.gridy = 7;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		grid.setConstraints(showTipsBox,gbc);
		panel.add(showTipsBox);

		autoSaveBox = new JCheckBox(decodeText(""));
		autoSaveBox.setSelected(Preferences.isAutoSaveEnabled());
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		// add with a constraints argument registers them the same way the setConstraints calls
		// above do.
		panel.add(autoSaveBox,gbc);
		
		JPanel buttons = new JPanel();
		buttons.setLayout(new FlowLayout());
		JButton button;
		button = new JButton(decodeText(""));
		// The first bottom button becomes the root pane's default button, so Enter triggers it.
		SwingUtilities.getRootPane(this).setDefaultButton(button);
		button.setActionCommand(decodeText(""));
		button.addActionListener(actionHandler);
		buttons.add(button);
		button = new JButton(decodeText(""));
		button.setActionCommand(decodeText(""));
		button.addActionListener(actionHandler);
		buttons.add(button);
		button = new JButton(decodeText(""));
		button.setActionCommand(decodeText(""));
		button.addActionListener(actionHandler);
		buttons.add(button);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.CENTER,panel);
		getContentPane().add(BorderLayout.SOUTH,buttons);
		
		pack();
	}
	
	/**
	 * The chooser opens in the user's home directory, and a file filter is applied only when a
	 * system property's lowercased value starts with a fixed prefix. Cancelling leaves the field
	 * unchanged; approving replaces its text with the chosen absolute path.
	 */
	private void browseForFile() {
		JFileChooser fc = new JFileChooser(FileSystemView.getFileSystemView().getHomeDirectory());
		if (System.getProperty(decodeText("")).toLowerCase().startsWith(decodeText(""))) {
			MyFileFilter filter = new MyFileFilter(decodeText(""),decodeText(""));
			filter.setDescription(decodeText(""));
			fc.setFileFilter(filter);
		}
		int retValue = fc.showOpenDialog(this);
		if (retValue == JFileChooser.APPROVE_OPTION)
			pathField.setText(fc.getSelectedFile().getAbsolutePath().toString());
	}

	static void setCancelled(MainWindow2 dialog,boolean cancelled) {
		dialog.cancelled = cancelled;
	}
	
	static void browseFromDialog(MainWindow2 dialog) {
		dialog.browseForFile();
	}
	
	/**
	 * Each character is XORed with key[i % 5], so the output has the input's length, and applying
	 * the method twice gives back the input.
	 */
	private static String decodeText(String text) {
		final char[] chars = text.toCharArray();
		final int keyLen = 5;
		final char[] key = new char[5];
		key[4] = 66;
		key[3] = 65;
		key[0] = 45;
		key[1] = 106;
		key[2] = 125;
		for (int i = 0, j = chars.length; i < j; i++) {
			chars[i] ^= key[i % keyLen];
		}
		return new String(chars);
	}
}
