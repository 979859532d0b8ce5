/*
 * Modal dialog for arranging two lists of file names, each held in a SortableListModel. Items move
 * between the left and right lists, and selected left-list items can shift up or down. The current
 * selection is previewed with its name, format, size and, for image names, a thumbnail.
 * updateButtonStates enables the four toolbar actions from both lists' selections and then
 * rebuilds the preview. Package-level static accessors let separate listener and action classes
 * reach the private lists, trigger transfers, set the cancelled flag and refresh button state,
 * while callers read the outcome through isCancelled, getLeftItems and getRightItems.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class FileOrderDialog extends JDialog {

    /**
     * Starts false, and only setCancelled changes it, so any close path that doesn't call it
     * reports the dialog as not cancelled.
     */
    private boolean cancelled;
    private DisposeActionListener buttonListener;
    private SortableListModel leftModel;
    private SortableListModel rightModel;
    private JList leftList;
    private JList rightList;

    private AbstractAction moveDownAction;
    private AbstractAction moveUpAction;
    private AbstractAction addAction;
    private AbstractAction removeAction;
    private JPanel previewPanel;
    /**
     * Name last shown in the preview, or null; updatePreview compares against it to skip
     * rebuilding for an unchanged selection.
     */
    private String selectedName;
    final ResourceManager resourceManager;

    public boolean isCancelled() {
        return cancelled;
    }

    public Vector getLeftItems() {
        return this.leftModel.getItems();
    }

    public Vector getRightItems() {
        return this.rightModel.getItems();
    }

    /**
     * Builds the whole UI. Both list models wrap the caller's vectors, and every toolbar action
     * starts disabled until updateButtonStates runs.
     */
    FileOrderDialog(ResourceManager resourceManager, Frame owner, Vector leftItems, Vector rightItems) {
        super(owner, decryptString(""), true);
        this.resourceManager = resourceManager;
        selectedName = null;

        // The default close does nothing, so a close request is handled only by
        // FileOrderDialogCloseListener.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new FileOrderDialogCloseListener(this));

        // One listener serves the accept, cancel and help buttons, which it tells apart by action
        // command.
        this.buttonListener = new DisposeActionListener(this);

        leftModel = new SortableListModel(this, leftItems, false);
        leftList = new JList(leftModel);
        leftList.setCellRenderer(new NumberedListCellRenderer(this, true));
        leftList.addListSelectionListener(new SelectionUpdateListener(this));
        // The two lists get different mouse listeners; the right list's
        // ClearSelectionMouseListener clears the left list's selection on any press.
        leftList.addMouseListener(new ClearSelectionListener(this));

        rightModel = new SortableListModel(this, rightItems, true);
        rightList = new JList(rightModel);
        rightList.setCellRenderer(new NumberedListCellRenderer(this, false));
        rightList.addListSelectionListener(new SelectionUpdateListener(this));
        rightList.addMouseListener(new ClearSelectionMouseListener(this));

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.insets = new Insets(4, 4, 4, 4);

        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(5, 5, 5, 5)));
        mainPanel.setLayout(layout);
        // Weights of 1200 in both directions give the two list panels nearly all extra space,
        // against the preview row's weighty of 0.05 set later.
        constraint.weightx = 1200;
        constraint.weighty = 1200;
        constraint.gridx = 0;
        constraint.gridy = 0;
        constraint.gridheight = 1;
        constraint.fill = GridBagConstraints.BOTH;

        JPanel panel = new JPanel();
        JToolBar bar = new JToolBar();
        bar.setRollover(true);
        bar.setFloatable(false);

        // Each toolbar action gets a label and an icon whose path joins three parts with the
        // platform separator, and putValue sets one further action property.
        moveUpAction = new RefreshToolbarAction(this, decryptString(""), new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()));
        moveUpAction.putValue(decryptString(""), decryptString(""));
        moveUpAction.setEnabled(false);

        JButton optionButton = new JButton(moveUpAction);
        optionButton.setMargin(new Insets(0, 0, 0, 0));
        // Clearing the text the action supplied leaves an icon-only button.
        optionButton.setText("");

        bar.add(optionButton);

        moveDownAction = new ApplyToolbarAction(this, decryptString(""), new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()));
        moveDownAction.putValue(decryptString(""), decryptString(""));
        moveDownAction.setEnabled(false);

        optionButton = new JButton(moveDownAction);
        optionButton.setMargin(new Insets(0, 0, 0, 0));
        optionButton.setText("");

        bar.add(optionButton);

        addAction = new UndoToolbarAction(this, decryptString(""), new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()));
        addAction.putValue(decryptString(""), decryptString(""));
        addAction.setEnabled(false);

        optionButton = new JButton(addAction);
        optionButton.setMargin(new Insets(0, 0, 0, 0));
        optionButton.setText("");

        bar.add(optionButton);
        // A zero preferred size stops list contents from widening a column, so the equal GridBag
        // weights alone split the space between the two panels.
        panel.setPreferredSize(new Dimension(0, 0));
        panel.setLayout(new BorderLayout());
        panel.add(BorderLayout.CENTER, new JScrollPane(leftList));

        panel.add(BorderLayout.SOUTH, bar);

        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), decryptString("")));
        mainPanel.add(panel, constraint);
        bar = new JToolBar();
        bar.setFloatable(false);

        removeAction = new ResetToolbarAction(this, decryptString(""), new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()));
        removeAction.putValue(decryptString(""), decryptString(""));
        removeAction.setEnabled(false);

        optionButton = new JButton(removeAction);
        optionButton.setMargin(new Insets(0, 0, 0, 0));
        optionButton.setText("");

        bar.add(optionButton);
        // The same constraint object is reused and only the column changes to 1, so weights,
        // insets and fill carry over from the left panel.
        constraint.gridx = 1;
        constraint.gridy = 0;
        constraint.fill = GridBagConstraints.BOTH;

        panel = new JPanel();
        panel.setPreferredSize(new Dimension(0, 0));
        panel.setLayout(new BorderLayout());
        panel.add(BorderLayout.CENTER, new JScrollPane(rightList));

        panel.add(BorderLayout.SOUTH, bar);

        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), decryptString("")));
        mainPanel.add(panel, constraint);
        previewPanel = new JPanel();
        previewPanel.setPreferredSize(new Dimension(0, 100));

        // Row 1 spans both columns, and its small weighty next to 1200 keeps the preview near its
        // 100-pixel preferred height while the lists take the rest.
        constraint.weighty = 0.05;
        constraint.gridx = 0;
        constraint.gridy = 1;
        constraint.gridwidth = 2;
        constraint.anchor = GridBagConstraints.NORTH;
        constraint.fill = GridBagConstraints.BOTH;
        mainPanel.add(previewPanel, constraint);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());

        JButton acceptButton = new JButton(decryptString(""));
        // As the root pane's default button, acceptButton fires when Enter is pressed in the
        // dialog.
        SwingUtilities.getRootPane(this).setDefaultButton(acceptButton);
        acceptButton.setActionCommand(decryptString(""));
        acceptButton.addActionListener(this.buttonListener);
        buttonPanel.add(acceptButton);

        JButton cancelButton = new JButton(decryptString(""));
        cancelButton.setActionCommand(decryptString(""));
        cancelButton.addActionListener(this.buttonListener);
        buttonPanel.add(cancelButton);

        JButton helpButton = new JButton(decryptString(""));
        helpButton.setActionCommand(decryptString(""));
        helpButton.addActionListener(this.buttonListener);
        buttonPanel.add(helpButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(BorderLayout.CENTER, mainPanel);
        getContentPane().add(BorderLayout.SOUTH, buttonPanel);
    }

    private void updateButtonStates() {
        // getMinSelectionIndex is -1 with no selection, so moving up needs a selection whose
        // topmost item is not already at row 0.
        moveUpAction.setEnabled(this.leftList.getMinSelectionIndex() > 0);
        // Moving down needs a selection whose lowest item is above the last row: with 5 items, a
        // maximum selected index of 3 enables it and 4 disables it.
        moveDownAction.setEnabled((this.leftList.getMaxSelectionIndex() >= 0) && (this.leftList.getMaxSelectionIndex() < this.leftList.getModel().getSize() - 1));
        addAction.setEnabled(this.leftList.getSelectedIndex() != -1);
        removeAction.setEnabled(this.rightList.getSelectedIndex() != -1);
        // The preview is refreshed on every state update; updatePreview itself skips the rebuild
        // when the name is unchanged.
        updatePreview();
    }

    private void updatePreview() {
        // This local shadows the selectedName field, which holds the previously previewed name for
        // comparison below.
        String selectedName = null;
        // The left list wins and the right list is consulted only when the left has nothing
        // selected; getSelectedIndex gives the lowest selected index, so with several rows
        // selected the topmost one is previewed.
        if (this.leftList.getSelectedIndex() != -1) {
            selectedName = (String) this.leftModel.getElementAt(this.leftList.getSelectedIndex());
        } else if (this.rightList.getSelectedIndex() != -1) {
            selectedName = (String) this.rightModel.getElementAt(this.rightList.getSelectedIndex());
        }
        // With no selection in either list, the cache is reset and the panel emptied; validate and
        // repaint are needed because components were removed after layout.
        if (selectedName == null) {
            this.selectedName = null;
            this.previewPanel.removeAll();
            this.previewPanel.validate();
            this.previewPanel.repaint();
            return;
        }
        if (selectedName.equals(this.selectedName)) {
            return;
        }
        this.selectedName = selectedName;
        this.previewPanel.removeAll();

        // The file is located under a fixed directory prefix joined to the selected name.
        File targetFile = new File(new StringBuffer(decryptString("")).append(File.separator).append(selectedName).toString());

        // The type is decided only from the lowercased name's suffix; the file's contents are
        // never examined.
        boolean imageType = selectedName.toLowerCase().endsWith(decryptString("")) || selectedName.toLowerCase().endsWith(decryptString("")) || selectedName.toLowerCase().endsWith(decryptString("")) || selectedName.toLowerCase().endsWith(decryptString(""));
        boolean audioType = selectedName.toLowerCase().endsWith(decryptString(""));
        boolean videoType = selectedName.toLowerCase().endsWith(decryptString("")) || selectedName.toLowerCase().endsWith(decryptString(""));

        // Only image-type names get a thumbnail, an ImagePanel at 100 by 80, added before the
        // detail labels.
        if (imageType) {
            ImagePanel imgPanel = new ImagePanel(targetFile);
            imgPanel.setPreferredSize(new Dimension(100, 80));

            this.previewPanel.add(imgPanel);
        }

        String formatStr = decryptString("");
        int extensionPos = selectedName.lastIndexOf("");
        if (extensionPos != -1 && extensionPos < selectedName.length()) { // a hidden separator is found after the last letter
            formatStr = new StringBuffer(String.valueOf(selectedName.substring(extensionPos + 1).toUpperCase())).append(decryptString("")).toString();
        }

        // For recognised image, audio or video names, a fixed format text replaces the one built
        // from the extension.
        if (imageType) {
            formatStr = decryptString("");
        } else if (audioType) {
            formatStr = decryptString("");
        } else if (videoType) {
            formatStr = decryptString("");
        }

        JPanel detailPanel = new JPanel();
        detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.Y_AXIS));
        detailPanel.add(new JLabel(new StringBuffer(decryptString("")).append(selectedName).toString(), JLabel.LEFT));

        detailPanel.add(new JLabel(new StringBuffer(decryptString("")).append(formatStr).toString(), JLabel.LEFT));
        // File.length returns 0 for a missing file, so that case shows a size of 0. The value is
        // truncated, not rounded, to two decimals: 1000 bytes gives 0.9765625, times 100 is
        // 97.65625, cast to 97, then 0.97.
        double fileSizeKB = targetFile.length() / 1024.0;

        detailPanel.add(new JLabel(new StringBuffer(decryptString("")).append((int) (fileSizeKB * 100.0) / 100.0).append(decryptString("")).toString(), JLabel.LEFT));

        this.previewPanel.add(detailPanel);

        // Components were replaced after layout, so the panel must be validated and repainted to
        // show them.
        this.previewPanel.validate();
        this.previewPanel.repaint();
    }

    /**
     * Moves each selected left-list item one place up, working from the top. An item stays put if
     * it is at row 0 or sits directly below the previous selected item, so a block moves as one
     * unit or not at all. With A to E and rows 0, 1, 3 selected, A stays, B stays under A, D moves
     * to 2, and the selection becomes 0, 1, 2.
     */
    public void moveUp() {
        int[] indexes = this.leftList.getSelectedIndices();

        SortableListModel model = (SortableListModel) this.leftList.getModel();

        Object lastItem = null;
        for (int i = 0; i < indexes.length; i++) {
            Object item = model.getItemAt(indexes[i]);
            // Positions are read again through indexOf because earlier moves in this same loop
            // have already shifted the list.
            if ((indexes[i] > 0) && ((lastItem == null) || (model.indexOf(item) != model.indexOf(lastItem) + 1))) {
                model.removeItemAt(indexes[i]);
                model.insertItem(indexes[i] - 1, item);

                // The array is updated in place so setSelectedIndices reselects the items at their
                // new positions.
                indexes[i] -= 1;
            }
            lastItem = item;
        }
        this.leftList.setSelectedIndices(indexes);
    }

    /**
     * Mirror of moveUp, working from the bottom, where the last row or the item just below blocks
     * a move. With A to E and rows 1, 2 selected, C moves to 3, then B moves to 2 because C is no
     * longer directly below it; the selection becomes 2, 3.
     */
    public void moveDown() {
        int[] indexes = this.leftList.getSelectedIndices();

        SortableListModel model = (SortableListModel) this.leftList.getModel();

        Object lastItem = null;
        for (int i = indexes.length - 1; i >= 0; i--) {
            Object item = model.getItemAt(indexes[i]);
            if ((indexes[i] < model.getSize() - 1) && ((lastItem == null) || (model.indexOf(item) != model.indexOf(lastItem) - 1))) {
                model.removeItemAt(indexes[i]);
                model.insertItem(indexes[i] + 1, item);

                indexes[i] += 1;
            }
            lastItem = item;
        }
        this.leftList.setSelectedIndices(indexes);
    }

    private void moveToLeft() {
        transferSelected(this.rightList, this.leftList);
    }

    private void moveToRight() {
        transferSelected(this.leftList, this.rightList);
    }

    /**
     * A fixed 640 by 550 regardless of content, so pack sizes the dialog to exactly that.
     */
    public Dimension getPreferredSize() {
        return new Dimension(640, 550);
    }

    /**
     * Moves every selected item of src into dst, reselects the moved items in dst and refreshes
     * the button states.
     */
    private void transferSelected(JList src, JList dst) {
        int[] selected = src.getSelectedIndices();
        SortableListModel sourceModel = (SortableListModel) src.getModel();
        SortableListModel destModel = (SortableListModel) dst.getModel();

        // Items are gathered first and removed afterwards by value, because removing by index
        // while walking the selection would shift the indices that come later.
        Vector items = new Vector();
        for (int i = 0; i < selected.length; i++) {
            Object item = sourceModel.getElementAt(selected[i]);
            items.addElement(item);
            destModel.addItem(item);
        }
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            sourceModel.removeItem(e.nextElement());
        }
        // Positions are looked up after all the adds rather than assumed, so they follow wherever
        // destModel placed each item.
        int[] selection = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            selection[i] = destModel.indexOf(items.elementAt(i));
        }
        dst.setSelectedIndices(selection);
        // The source selection has changed, so the action states and the preview are recomputed.
        updateButtonStates();
    }

    /**
     * These package-level static helpers give the separate listener and action classes access to
     * the dialog's private state and methods.
     */
    static void setCancelled(FileOrderDialog dialog, boolean cancelled) {
        dialog.cancelled = cancelled;
    }

    static void refreshButtonStates(FileOrderDialog dialog) {
        dialog.updateButtonStates();
    }

    static JList getRightList(FileOrderDialog dialog) {
        return dialog.rightList;
    }

    static JList getLeftList(FileOrderDialog dialog) {
        return dialog.leftList;
    }

    static void triggerMoveToRight(FileOrderDialog dialog) {
        dialog.moveToRight();
    }

    static void triggerMoveToLeft(FileOrderDialog dialog) {
        dialog.moveToLeft();
    }

    // Decodes an obfuscated literal with a repeating five-value XOR key.
    private static String decryptString(String encrypted) {
        char[] chars = encrypted.toCharArray();

        int length = chars.length;

        for (int i = 0; i < length; i++) {

            int n = i;
            char c = chars[n];

            char key;

            // The key depends on the position modulo 5, so index 7 uses the same key as index 2.
            switch (i % 5) {

                case 0:
                    key = 'B';
                    break;

                case 1:
                    key = '\026';
                    break;

                case 2:
                    key = '\013';
                    break;

                case 3:
                    key = 'Q';
                    break;

                default:
                    key = 'b';
                    break;
            }

            // XOR keeps the length unchanged, and applying the same key sequence twice returns the
            // input, so one routine both encodes and decodes; empty input gives an empty result.
            chars[n] = (char) (c ^ key);

        }

        return new String(chars);
    }
}
