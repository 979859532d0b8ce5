/*
 * Shows a modal dialog with one tab per PropertiesPanel and a row of four buttons that share one
 * action listener. addTab attaches each panel and gives it a link back to the dialog. Closing
 * validates every panel before applying any, and only then tells the panels the dialog is closing
 * and releases the window. selectedTabIndex is kept through the static accessors and starts at -1.
 */
import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * This dialog is used to display the properties of a box.
 */
public class PropertiesDialog extends JDialog {
    /**
     * Box whose properties are shown; its name becomes the dialog title.
     */
    private WobModel wobModel;
    JTabbedPane tabbedPane;
    /**
     * Index of the tab last recorded as selected; while it is -1, disposeTabs sends no deselected
     * call.
     */
    private int selectedTabIndex = -1;

    public void closeDialog() {
        // The dialog stays open when any panel rejects its input; by then validateAndApplyTabs has
        // already switched to that panel's tab.
        if (validateAndApplyTabs())
            disposeTabs();
    }

    /**
     * Adds the propertiesPanel to the tabbedPane.
     */
    public void addTab(PropertiesPanel propertiesPanel) {
        propertiesPanel.propertiesDialog = this;
        tabbedPane.addTab(propertiesPanel.getTabName(), propertiesPanel);
    }

    public void selectTab(String tabText) {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            // Titles are compared without regard to case, and the loop does not stop at a match,
            // so with duplicate titles the last one ends up selected; with no match the selection
            // is unchanged.
            if (tabbedPane.getTitleAt(i).equalsIgnoreCase(tabText))
                tabbedPane.setSelectedIndex(i);
        }
    }

    private void disposeTabs() {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            PropertiesPanel panel = (PropertiesPanel) tabbedPane.getComponentAt(i);
            // Only the recorded tab gets deselected, and before closed, so that panel sees
            // deselect and then close.
            if (i == selectedTabIndex)
                panel.deselected();
            panel.closed();
        }
        dispose();
    }

    private boolean validateAndApplyTabs() {
        boolean validated = true;
        // The first pass only validates and stops at the first failure, so no panel is applied
        // unless all of them pass.
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            PropertiesPanel panel = (PropertiesPanel) tabbedPane.getComponentAt(i);
            validated = panel.validateInput();
            if (!validated) {
                // Shows the first invalid tab: with three tabs where tab 1 fails, tab 1 is
                // selected and tab 2 is never validated.
                tabbedPane.setSelectedIndex(i);
                return false;
            }
        }
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            PropertiesPanel panel = (PropertiesPanel) tabbedPane.getComponentAt(i);
            panel.apply();
        }
        return true;
    }

    private void cancelTabs() {
        for (int i = 0; i < tabbedPane.getTabCount(); i++)
            ((PropertiesPanel) tabbedPane.getComponentAt(i)).cancel();
    }

    PropertiesDialog(WobModel box) {
        super(MainWindow.mainFrame, true);
        wobModel = box;

        PropertiesActionListener actionListener = new PropertiesActionListener(this);

        setTitle(box.getName());

        tabbedPane = new JTabbedPane();
        tabbedPane.addChangeListener(new TabChangeListener(this));

        Container buttonPanel = new JPanel();
        JButton okButton = new JButton(decodeString(""));
        // OK becomes the default button, so pressing Enter in the dialog triggers it.
        SwingUtilities.getRootPane(this).setDefaultButton(okButton);
        buttonPanel.add(okButton);
        okButton.setActionCommand(decodeString(""));
        // All four buttons share this listener and are told apart by their action commands.
        okButton.addActionListener(actionListener);

        AbstractButton applyButton = new JButton(decodeString(""));
        buttonPanel.add(applyButton);
        applyButton.setActionCommand(decodeString(""));
        applyButton.addActionListener(actionListener);

        AbstractButton cancelButton = new JButton(decodeString(""));
        buttonPanel.add(cancelButton);
        cancelButton.setActionCommand(decodeString(""));
        cancelButton.addActionListener(actionListener);

        AbstractButton helpButton = new JButton(decodeString(""));
        helpButton.addActionListener(actionListener);
        helpButton.setActionCommand(decodeString(""));
        buttonPanel.add(helpButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(BorderLayout.CENTER, tabbedPane);
        getContentPane().add(BorderLayout.SOUTH, buttonPanel);
    }


    static void cancelTabsOf(PropertiesDialog propertiesDialog) {
        propertiesDialog.cancelTabs();
    }

    static void disposeTabsOf(PropertiesDialog propertiesDialog) {
        propertiesDialog.disposeTabs();
    }

    static boolean validateAndApplyOf(PropertiesDialog propertiesDialog) {
        return propertiesDialog.validateAndApplyTabs();
    }

    static int getSelectedTabIndex(PropertiesDialog propertiesDialog) {
        return propertiesDialog.selectedTabIndex;
    }

    static void setSelectedTabIndex(PropertiesDialog propertiesDialog, int selectedTabIndex) {
        propertiesDialog.selectedTabIndex = selectedTabIndex;
    }
    /**
     * Each char is XORed with one of five keys picked by its position mod 5, so position 7 uses
     * the key of case 2.
     */
    private static String decodeString(String data) {
    char[] c = data.toCharArray();
    int l = c.length;
    for(int i = 0; i < l; i++) {
        int x = i;
        char w = c[x];
        int key = 0;
        switch(i % 5)
        {
            case 0: key = 32; break;
            case 1: key = 117; break;
            case 2: key = 9; break;
            case 3: key = 122; break;
            case 4: default: key = 114; break;
        }
        c[x] = (char) (w ^ key);
    }
    return new String(c);
}
}
