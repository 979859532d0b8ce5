/*
 * A modal dialog shows the input and output port bundles of a WobModel, each on its own tab inside
 * a scroll pane. buildPortRows fills one panel with a row per original port (name, argument and
 * export check box) and, under a separator, a row per exported port with up and down buttons, an
 * editable full-name field, the argument, the export check box and a source label. refreshPanels
 * resets the shared listener and field vectors and rebuilds both tabs, and the static refresh lets
 * listeners trigger that after a change. applyFullNames writes the edited field text back to the
 * exported ports by index, so it relies on the field vectors matching the exported port lists as
 * of the last rebuild.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class PortManagerDialog extends JDialog {
	PortBundle inPorts;
	PortBundle outPorts;
	/**
	 * Holds one text field per exported input port, in exported-list order; refreshPanels replaces
	 * it on every rebuild (outputFields is the same for output ports).
	 */
	Vector inputFields;
	Vector outputFields;
	JPanel inPanel;
	JPanel outPanel;
	/**
	 * Holds the ReorderEntry objects of both panels, input panel first; each reorder button's
	 * action command is its entry's position here as decimal text.
	 */
	Vector rowListeners;
	ListActionListener actionListener;

	/**
	 * The width is at least 600 and the height at most 640; for example, a preferred size of
	 * 450x900 becomes 600x640, and the scroll panes take the overflow.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(Math.max(super.getPreferredSize().width,600),
			Math.min(super.getPreferredSize().height,640));
	}
	
	private void buildPortRows(Vector orig, Vector exp, Container panel,
	                           Vector fields) {
		// Clearing first stops a rebuild after a reorder or export change from adding duplicate
		// rows.
		panel.removeAll();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(grid);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.5;
		gbc.weighty = 0;
		gbc.insets = new Insets(0,10,0,10);

		// The header row and the original-port rows appear only when there are original ports;
		// each row spans 2 columns for the name, 1 for the argument, and the rest of the line for
		// the check box.
		if (orig.size() > 0) {
			JLabel label = new JLabel(decodeText(""));
			label.setForeground(Color.black);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridwidth = 2;
			grid.setConstraints(label,gbc);
			panel.add(label);
			label = new JLabel(decodeText(""));
			gbc.gridwidth = 1;
			label.setForeground(Color.black);
			grid.setConstraints(label,gbc);
			panel.add(label);
			gbc.weightx = 0;
			label = new JLabel(decodeText(""));
			label.setForeground(Color.black);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			grid.setConstraints(label,gbc);
			panel.add(label);
			gbc.weightx = 0.5;

			for (int i=0; i<orig.size(); i++) {
				Port p = (Port)orig.elementAt(i);
				gbc.fill = GridBagConstraints.HORIZONTAL;
				label = new JLabel(p.getFullName());
				gbc.gridwidth = 2;
				grid.setConstraints(label,gbc);
				panel.add(label);
				String argName = p.getArgName();
				if (argName.equals(""))
					argName = "";
				JLabel argLabel = new JLabel(argName);
				gbc.gridwidth = 1;
				grid.setConstraints(argLabel,gbc);
				panel.add(argLabel);
				gbc.weightx = 0;
				// The box starts from the port's export state, and its listener is handed the
				// dialog, the port and the box itself.
				JCheckBox check = new JCheckBox(p.getName(),p.isExporting());
				check.addActionListener(new ExportCheckBoxListener(this,p,check));
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				grid.setConstraints(check,gbc);
				panel.add(check);
				gbc.weightx = 0.5;
			}
		}

		if (exp.size() > 0) {
			// A separator is added only when both sections have rows.
			if (orig.size() > 0) {
				JSeparator sep = new JSeparator();
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				grid.setConstraints(sep,gbc);
				panel.add(sep);
			}

			JLabel label = new JLabel(decodeText(""));
			label.setForeground(Color.black);
			gbc.gridwidth = 2;
			grid.setConstraints(label,gbc);
			panel.add(label);
			label = new JLabel(decodeText(""));
			label.setForeground(Color.black);
			gbc.gridwidth = 1;
			grid.setConstraints(label,gbc);
			panel.add(label);
			label = new JLabel(decodeText(""));
			label.setForeground(Color.black);
			grid.setConstraints(label,gbc);
			panel.add(label);
			label = new JLabel(decodeText(""));
			label.setForeground(Color.black);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			grid.setConstraints(label,gbc);
			panel.add(label);
				
			for (int i=0; i<exp.size(); i++) {
				Port p = (Port)exp.elementAt(i);
				JPanel handles = new JPanel();
				
				// The icon path joins three decoded segments with the platform separator;
				// ImageIcon reads it as a file path, so a relative path depends on the working
				// directory.
				JButton b = new JButton(new ImageIcon(new StringBuffer(
					decodeText("")).append(File.separator).append(decodeText("")).append(
					File.separator).append(decodeText("")).toString()));
				// The first row's first button and the last row's second button are disabled; a
				// single exported port gets both disabled.
				if (i == 0)
					b.setEnabled(false);
				b.setAlignmentY((float)0.5);
				b.setMargin(new Insets(0,0,0,0));
				b.setToolTipText(decodeText(""));
				// The entry for this button gets true, and the one for the button disabled on the
				// last row gets false; both share the exported list and field vector.
				ReorderEntry rent = new ReorderEntry(this,exp,p,true,fields);
				rowListeners.add(rent);
				b.setActionCommand(new StringBuffer("").append(rowListeners.indexOf(rent)).toString());
				b.addActionListener(actionListener);
				handles.add(b);

				b = new JButton(new ImageIcon(new StringBuffer(decodeText("")).append(
					File.separator).append(decodeText("")).append(File.separator).append(
					decodeText("")).toString()));
				if (i == exp.size()-1)
					b.setEnabled(false);
				b.setAlignmentY((float)0.5);
				b.setMargin(new Insets(0,0,0,0));
				b.setToolTipText(decodeText(""));
				rent = new ReorderEntry(this,exp,p,false,fields);
				rowListeners.add(rent);
				b.setActionCommand(new StringBuffer("").append(rowListeners.indexOf(rent)).toString());
				b.addActionListener(actionListener);
				handles.add(b);
				
				gbc.gridwidth = 1;
				gbc.fill = GridBagConstraints.NONE;
				gbc.weightx = 0;
				gbc.insets = new Insets(0,5,0,0);
				grid.setConstraints(handles,gbc);
				panel.add(handles);
				gbc.weightx = 0.5;

				JTextField text = new JTextField(p.getFullName());
				text.setColumns(12);
				// Fields are added in exported-list order, so field i belongs to exported port i,
				// which applyFullNames depends on.
				fields.add(text);
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.gridwidth = 1;
				gbc.insets = new Insets(0,0,0,10);
				grid.setConstraints(text,gbc);
				panel.add(text);
				// Restores the default insets changed for the handle and text-field cells above.
				gbc.insets = new Insets(0,10,0,10);

				String argName = p.getArgName();
				if (argName.equals(""))
					argName = "";
				JLabel argLabel = new JLabel(argName);
				gbc.gridwidth = 1;
				grid.setConstraints(argLabel,gbc);
				panel.add(argLabel);
			
				JCheckBox check = new JCheckBox(p.getName(),p.isExporting());
				check.addActionListener
					(new ExportCheckBoxListener(this,p,check));
				grid.setConstraints(check,gbc);
				panel.add(check);

				String ctrlPart = "";
				// An argument ID of 0 leaves no suffix; otherwise the source label gets a decoded
				// prefix followed by WobHandler's name for that ID.
				if (p.getArgID() != 0) {
					ctrlPart = new StringBuffer(decodeText("")).append(
						WobHandler.getName(p.getArgID())).append("").toString();
				}
				JLabel origLabel = new JLabel(new StringBuffer(
					String.valueOf(p.getSource())).append(ctrlPart).toString());
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				grid.setConstraints(origLabel,gbc);
				panel.add(origLabel);
			}
		}

		// Every row has weighty 0, so this pad with weighty 100 takes all extra vertical space and
		// keeps the rows at the top.
		JPanel pad = new JPanel();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weighty = 100.0;
		grid.setConstraints(pad,gbc);
		panel.add(pad);
	}

	private void refreshPanels() {
		// New vectors are created before rebuilding, so reorder indices start again at 0 and the
		// field vectors hold only the current fields.
		rowListeners = new Vector();
		inputFields = new Vector();
		outputFields = new Vector();
		buildPortRows(inPorts.getOriginalPorts(),inPorts.getExportedPorts(),
		              inPanel,inputFields);
		buildPortRows(outPorts.getOriginalPorts(),outPorts.getExportedPorts(),
		              outPanel,outputFields);
		// Components were swapped while the dialog may be showing, so the layout must be redone.
		inPanel.revalidate();
		outPanel.revalidate();
	}

	public PortManagerDialog(Frame parent, WobModel m) {
		super(parent,new StringBuffer(decodeText("")).append(m.getName()).toString(),true);
		inPorts = m.getInPorts();
		outPorts = m.getOutPorts();
		
		// It must exist before the buttons are wired and before refreshPanels, which attaches it
		// to every reorder button.
		actionListener = new ListActionListener(this);

		getContentPane().setLayout(new BorderLayout());
		JPanel buttons = new JPanel();
		JButton button = new JButton(decodeText(""));
		SwingUtilities.getRootPane(this).setDefaultButton(button);
		button.setActionCommand(decodeText(""));
		button.addActionListener(actionListener);
		buttons.add(button);
		button = new JButton(decodeText(""));
		button.setActionCommand(decodeText(""));
		button.addActionListener(actionListener);
		buttons.add(button);
		getContentPane().add(BorderLayout.SOUTH,buttons);
		JTabbedPane tabbed = new JTabbedPane();
		getContentPane().add(BorderLayout.CENTER,tabbed);		
		inPanel = new JPanel();
		inPanel.setBorder(new EmptyBorder(0,10,0,10));
		JScrollPane sp = new JScrollPane(inPanel);
		tabbed.addTab(decodeText(""),sp);
		outPanel = new JPanel();
		outPanel.setBorder(new EmptyBorder(0,10,0,10));
		sp = new JScrollPane(outPanel);
		tabbed.addTab(decodeText(""),sp);
		// This runs last because it needs inPanel, outPanel and actionListener to be set.
		refreshPanels();
	}

	/**
	 * A blank field gives its port a fixed decoded name; any other text is trimmed and stored.
	 * Each field vector must hold at least as many fields as its bundle has exported ports, or
	 * elementAt throws.
	 */
	public void applyFullNames() {
		Vector ports = inPorts.getExportedPorts();
		for (int i=0; i<ports.size(); i++) {
			Port p = (Port)ports.elementAt(i);
			JTextField field = (JTextField)inputFields.elementAt(i);
			if (field.getText().trim().equals("")) {
				p.setFullName(decodeText(""));
			}
			else {
				p.setFullName(field.getText().trim());
			}
		}

		ports = outPorts.getExportedPorts();
		for (int i=0; i<ports.size(); i++) {
			Port p = (Port)ports.elementAt(i);
			JTextField field = (JTextField)outputFields.elementAt(i);
			if (field.getText().trim().equals("")) {
				p.setFullName(decodeText(""));
			}
			else {
				p.setFullName(field.getText().trim());
			}
		}
	}
	
	static void refresh(PortManagerDialog dialog) {
		dialog.refreshPanels();
	}
	
	
	/**
	 * Uses the same XOR scheme as in MainWindow2 with its own five-character key; the order in
	 * which the key slots are set makes no difference.
	 */
	private static String decodeText(String text) {
		final char[] chars = text.toCharArray();
		final int keyLen = 5;
		final char[] key = new char[5];
		key[0] = 81;
		key[1] = 115;
		key[3] = 61;
		
		key[2] = 103;
		key[4] =2;
		
		for (int i = 0, j = chars.length; i < j; i++) {
			chars[i] ^= key[i % keyLen];
		}
		return new String(chars);
	}
}
