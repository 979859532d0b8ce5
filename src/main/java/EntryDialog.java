/*
 * Modal dialog that collects a name and a code in a bevelled grid panel, with OK and Cancel
 * buttons below it and a link-style help button. All three buttons share one
 * PreferencesButtonListener built with this dialog, which tells them apart by action command. The
 * private confirmed flag and the code are reached from outside only through the static
 * isConfirmedOf, getCodeOf and setConfirmed helpers.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class EntryDialog extends JDialog
{
	private JTextField codeField;
	private JTextField nameField;
	private JButton okButton;
	private JButton cancelButton;
	private boolean confirmed;
	final LicenseWindow owner;
	
	EntryDialog(LicenseWindow lw, JFrame frame)
	{
		// The true flag makes the dialog modal, so showing it blocks the calling thread until the
		// dialog is hidden.
		super(frame, true);
		this.owner = lw;
		// One listener instance serves OK, Cancel and help; the action command set on each button
		// is what distinguishes them.
		PreferencesButtonListener preferencesButtonListener = new PreferencesButtonListener(this);
		
		// layout
		JPanel entryPanel = new JPanel();
		
		entryPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		
		// create components
		codeField = new JTextField(24);
		nameField = new JTextField(24);
		okButton = new JButton(decode(""));
		okButton.setActionCommand(decode(""));
		okButton.addActionListener(preferencesButtonListener);
		cancelButton = new JButton(decode(""));
		cancelButton.setActionCommand(decode(""));
		cancelButton.addActionListener(preferencesButtonListener);
		
		// grid bag layout constraints
		GridBagLayout gridbag = new GridBagLayout();
		// A single constraints object is reused for every cell, so values such as gridwidth stay
		// in effect for later cells unless reset.
		GridBagConstraints c = new GridBagConstraints();

		entryPanel.setLayout(gridbag);
		c.weightx = .5;
		c.weighty = .5;
		c.insets = new Insets(6,6,6,6);
		
		// add components 
		
		// add the name label
		JLabel nameLabel = new JLabel(decode(""));
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		
		entryPanel.add(nameLabel, c);
		
		// add the name
		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		
		entryPanel.add(nameField, c);
		
		// add the code label
		JLabel codeLabel = new JLabel(decode(""));
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.EAST;
		
		entryPanel.add(codeLabel, c);
		
		// add the code field
		c.gridx = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.EAST;
		// The constraints are registered on the layout first and the field is then added without
		// constraints; this works only because the panel's layout was already set to this gridbag.
		gridbag.setConstraints(codeField, c);
		
		entryPanel.add(codeField);
		
		// add the help button
		UnderlinedButton helpButton = new UnderlinedButton(this, decode(""));
		helpButton.setActionCommand(decode(""));
		helpButton.addActionListener(preferencesButtonListener);
		helpButton.setForeground(Color.blue);
		helpButton.setBorder(null);
		helpButton.setOpaque(false);
		helpButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.EAST;

		entryPanel.add(helpButton, c);
		
		// add the buttons
		JPanel buttonPanel = new JPanel();
		
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		c.gridx = 0;
		c.gridy = 3;
		c.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(buttonPanel, c);
		
		// add the components to content pane
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.CENTER, entryPanel);
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		
		nameField.requestFocus();
	}
		
	// whether the dialog was confirmed
	private boolean isConfirmed()
	{
		return confirmed;
	}
	
	// get the code in the text field
	private String getCode()
	{
		// Upper-cases before trimming, so input " ab12 " becomes "AB12".
		return codeField.getText().toUpperCase().trim();
	}
	
	// get the name in the field
	public String getName()
	{
		// Overrides Component.getName, so asking this dialog for its component name returns the
		// trimmed name field text.
		return nameField.getText().trim();
	}
	static boolean isConfirmedOf(EntryDialog entryDialog)
	{
		return entryDialog.isConfirmed();
	}
	static String getCodeOf(EntryDialog entryDialog)
	{
		return entryDialog.getCode();
	}
	static void setConfirmed(EntryDialog instance, boolean value)
	{
		// The only place in this class where confirmed changes; it starts false.
		instance.confirmed = value;
	}
		
	// string encoding routines  
	private static String decode(String enc)
	{
		// Each character is XORed with mask1 cycling every five positions; XOR is its own inverse,
		// so the same routine encodes and decodes and the length is kept.
		char[] c = enc.toCharArray();
	
		int len = c.length;
	
		for(int i = 0; i < len; i++)
		{
			c[i] = (char)(c[i] ^ mask1[i%5]);
		}
	
		return new String(c);
	}
	private static final int[] mask1 = new int[] {2, 43, 43, 53, 51};

	
}
