/*
 * Modal confirmation dialog listing PluginUpdateEntry items in a single-selection table, with a
 * TextSelectionListener given the read-only text area, the table model and the text area's scroll
 * pane. Before the buttons are built, entries with no update available are removed from the
 * caller's own vector, and the OK button is enabled only while at least one entry reports an
 * update. The result is read through isCancelled and isRememberChecked, and cancelled stays true
 * unless OK was pressed.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class SelectionConfirmDialog extends JDialog
        implements ActionListener {

    /**
     * Set to true in the constructor and cleared only by the OK command, so Cancel or closing the
     * window leaves it true.
     */
    private boolean cancelled;
    /**
     * This is the very Vector the caller passed in, not a copy, so the pruning loop in the
     * constructor changes the caller's list.
     */
    private Vector items;
    private JButton okButton;
    private JCheckBox rememberCheckBox;
    final MainWindow owner;

    public SelectionConfirmDialog(MainWindow window, Frame owner, Vector items) {
        super(owner, decryptString(""), true);
        this.owner = window;
        this.cancelled = true;
        this.items = items;

        JPanel panel = new JPanel();
        panel.setBorder(new CompoundBorder(
                        new BevelBorder(BevelBorder.RAISED),
                        new EmptyBorder(10, 10, 10, 10)));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(BorderLayout.CENTER, panel);


        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraint = new GridBagConstraints();
        panel.setLayout(layout);


        constraint.weightx = 0;
        constraint.weighty = 0;
        constraint.anchor = java.awt.GridBagConstraints.WEST;
        constraint.insets = new java.awt.Insets(5, 5, 5, 5);
        constraint.gridy = 0;
        constraint.gridx = 0;
        constraint.anchor = java.awt.GridBagConstraints.WEST;
        panel.add(new JLabel(decryptString("")), constraint);


        // The table model is built from the vector before entries without an update are pruned.
        ItemTableModel tableModel = new ItemTableModel(window, items);

        JTable table = new JTable(tableModel);
        table.setPreferredScrollableViewportSize(new Dimension(500, 120));

        JScrollPane tableScrollPane = new JScrollPane(table);

        // Sets preferred widths of 20, 200, 40 and 40, so the table model must supply at least
        // four columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.getColumnModel().getColumn(2).setPreferredWidth(40);
        table.getColumnModel().getColumn(3).setPreferredWidth(40);
        table.setShowGrid(false);

        constraint.gridy = 1;
        constraint.gridx = 0;
        panel.add(tableScrollPane, constraint);


        constraint.gridy = 2;
        constraint.gridx = 0;
        constraint.anchor = java.awt.GridBagConstraints.WEST;
        constraint.insets = new java.awt.Insets(20, 5, 5, 5);
        panel.add(new JLabel(decryptString("")), constraint);


        constraint.insets = new java.awt.Insets(5, 5, 5, 5);

        // The text area is read-only, sized at 15 rows by 50 columns, and wraps long lines.
        JTextArea textArea = new JTextArea("", 15, 50);
        textArea.setEditable(false);
        textArea.setFont(new Font(decryptString(""), Font.PLAIN, 12));
        textArea.setLineWrap(true);

        constraint.gridy = 3;
        constraint.gridx = 0;
        // Only the text area fills its cell; fill is reset to NONE right after so later rows keep
        // their natural size.
        constraint.fill = GridBagConstraints.BOTH;
        JScrollPane textScrollPane = new JScrollPane(textArea);
        panel.add(textScrollPane, constraint);
        constraint.fill = GridBagConstraints.NONE;


        // With single selection the listener only ever deals with one row at a time.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(
                new TextSelectionListener(this, textArea, tableModel, textScrollPane));


        // Iterator.remove drops entries during iteration without a
        // ConcurrentModificationException, leaving only entries with an update available.
        Iterator it = items.iterator();
        while (it.hasNext()) {
            PluginUpdateEntry entry = (PluginUpdateEntry) it.next();

            if (!entry.isUpdateAvailable()) {
                it.remove();

            }
        }


        constraint.gridx = 0;
        constraint.gridy = 4;
        constraint.insets = new java.awt.Insets(25, 5, 5, 5);


        // The initial state comes from Preferences.isAutoSaveEnabled(); this dialog never writes
        // the preference back, and callers read the choice through isRememberChecked.
        this.rememberCheckBox = new JCheckBox(decryptString(""), Preferences.isAutoSaveEnabled());


        panel.add(this.rememberCheckBox, constraint);


        JPanel buttonPanel = new JPanel();
        getContentPane().add(BorderLayout.SOUTH, buttonPanel);
        this.okButton = new JButton(decryptString(""));
        // As the root pane's default button, okButton fires when Enter is pressed.
        SwingUtilities.getRootPane(this).setDefaultButton(this.okButton);
        buttonPanel.add(this.okButton);
        this.okButton.setActionCommand(decryptString(""));
        this.okButton.addActionListener(this);


        JButton cancelButton = new JButton(decryptString(""));
        buttonPanel.add(cancelButton);
        cancelButton.setActionCommand(decryptString(""));
        cancelButton.addActionListener(this);

        // Called last because updateOkButton dereferences okButton, which exists only from this
        // point.
        updateOkButton();
    }

    /**
     * Scans every entry with no early exit and enables OK if any reports an update. After the
     * constructor's pruning, an empty vector leaves OK disabled.
     */
    private void updateOkButton() {
        boolean availableUpdates = false;

        Enumeration e = this.items.elements();
        while (e.hasMoreElements()) {
            PluginUpdateEntry entry = (PluginUpdateEntry) e.nextElement();
            if (entry.isUpdateAvailable()) {
                availableUpdates = true;

            }
        }
        this.okButton.setEnabled(availableUpdates);
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isRememberChecked() {
        return this.rememberCheckBox.isSelected();
    }

    /**
     * OK clears cancelled and then disposes; Cancel disposes and leaves cancelled true; a third
     * command only re-evaluates the OK button.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getActionCommand().equals(decryptString(""))) {
            this.cancelled = false;
            dispose();
        } else if (ae.getActionCommand().equals(decryptString(""))) {
            dispose();
        } else if (ae.getActionCommand().equals(decryptString(""))) {
            updateOkButton();
        }
    }

    // Decodes an obfuscated literal with a repeating five-value XOR key.
    private static String decryptString(String encrypted) {
        char[] chars = encrypted.toCharArray();

        int length = chars.length;

        for (int i = 0; i < length; i++) {

            int n = i;
            char c = chars[n];

            char key;

            // The key depends on the position modulo 5; XOR leaves the length unchanged, and
            // applying it twice restores the input.
            switch (i % 5) {

                case 0:
                    key = '-';
                    break;

                case 1:
                    key = '\006';
                    break;

                case 2:
                    key = 'd';
                    break;

                case 3:
                    key = '|';
                    break;

                default:
                    key = 'M';
                    break;
            }

            chars[n] = (char) (c ^ key);

        }

        return new String(chars);
    }
}
