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

    private boolean cancelled;
    private Vector items;
    private JButton okButton;
    private JCheckBox rememberCheckBox;
    final MainWindow owner;

    public SelectionConfirmDialog(MainWindow og, Frame owner, Vector items) {
        super(owner, decryptString(""), true);
        this.owner = og;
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


        ItemTableModel tableModel = new ItemTableModel(og, items);

        JTable jt = new JTable(tableModel);
        jt.setPreferredScrollableViewportSize(new Dimension(500, 120));

        JScrollPane scrollPane = new JScrollPane(jt);

        jt.getColumnModel().getColumn(0).setPreferredWidth(20);
        jt.getColumnModel().getColumn(1).setPreferredWidth(200);
        jt.getColumnModel().getColumn(2).setPreferredWidth(40);
        jt.getColumnModel().getColumn(3).setPreferredWidth(40);
        jt.setShowGrid(false);

        constraint.gridy = 1;
        constraint.gridx = 0;
        panel.add(scrollPane, constraint);


        constraint.gridy = 2;
        constraint.gridx = 0;
        constraint.anchor = java.awt.GridBagConstraints.WEST;
        constraint.insets = new java.awt.Insets(20, 5, 5, 5);
        panel.add(new JLabel(decryptString("")), constraint);


        constraint.insets = new java.awt.Insets(5, 5, 5, 5);

        JTextArea jta = new JTextArea("", 15, 50);
        jta.setEditable(false);
        jta.setFont(new Font(decryptString(""), 0, 12));
        jta.setLineWrap(true);

        constraint.gridy = 3;
        constraint.gridx = 0;
        constraint.fill = GridBagConstraints.BOTH;
        JScrollPane sp2 = new JScrollPane(jta);
        panel.add(sp2, constraint);
        constraint.fill = GridBagConstraints.NONE;


        jt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jt.getSelectionModel().addListSelectionListener(
                new TextSelectionListener(this, jta, tableModel, sp2));


        Iterator e = items.iterator();
        while (e.hasNext()) {
            PluginUpdateEntry pue = (PluginUpdateEntry) e.next();

            if (!pue.isUpdateAvailable()) {
                e.remove();

            }
        }


        constraint.gridx = 0;
        constraint.gridy = 4;
        constraint.insets = new java.awt.Insets(25, 5, 5, 5);


        this.rememberCheckBox = new JCheckBox(decryptString(""), Preferences.isAutoSaveEnabled());


        panel.add(this.rememberCheckBox, constraint);


        JPanel buttonPanel = new JPanel();
        getContentPane().add(BorderLayout.SOUTH, buttonPanel);
        this.okButton = new JButton(decryptString(""));
        SwingUtilities.getRootPane(this).setDefaultButton(this.okButton);
        buttonPanel.add(this.okButton);
        this.okButton.setActionCommand(decryptString(""));
        this.okButton.addActionListener(this);


        JButton jb = new JButton(decryptString(""));
        buttonPanel.add(jb);
        jb.setActionCommand(decryptString(""));
        jb.addActionListener(this);

        updateOkButton();
    }

    private void updateOkButton() {
        boolean availableUpdates = false;

        Enumeration e = this.items.elements();
        while (e.hasMoreElements()) {
            PluginUpdateEntry pue = (PluginUpdateEntry) e.nextElement();
            if (pue.isUpdateAvailable()) {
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
