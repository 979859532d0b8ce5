import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Shows a tree panel with the packages/wob diagrams of the current project and a panel with the currently opened wob
 * diagram on the right.
 *
 * @see DiagramPane
 */
public class ProjectView extends JLayeredPane {
    private DefaultMutableTreeNode rootNode;
    private DefaultTreeModel treeModel;

    /** A reference to the tree used to display the project nodes. */
    private final JTree tree = new JTree();

    // the nodes of the tree, used for icons
    private static Image folderImage;
    private static Image leafImage;

    // the WobDiagram View and it's JPanel-Wrapper
    private WobEditorPanel modelView;
    private WobModel currentModel;
    private JPanel viewPanel;

    // the corresponding project and a reference
    private Project project;
    private ExplorerActionListener projectTool;

    /** A parent panel to the tree and the help text. */
    private JPanel treePanel;

    /** Determines whether the explorer tree should be visible or not. */
    public static boolean showTree = true;

    /** Determines whether the user has dismissed the help text. */
    private boolean helpDismissed = false;

    /**
     * Returns a reference to the current {@link Project}.
     */
    public Project getProject() {
        return project;
    }

    /** Fires an update event to refresh the given node. */
    public void refreshNode(TreeNode node) {
        treeModel.nodeChanged(node);
    }

    /**
     * Selects the tree node of the given model.
     *
     * @param node
     */
    public void selectModelPath(WobModel node) {
        // determine the path to the selected node
        TreeNode[] nodes = node.getTreeNode().getPath();
        TreePath path = new TreePath(nodes);

        if (!tree.isPathSelected(path)) // set the new selection, if neccessary
            tree.setSelectionPath(path);
    }

    /** Resets all layout managers for the model. */
    public void resetLayouts() {
        MainWindow.removeHelpTexts();

        // reset the layouts
        getModelView().getGraphView().setLayout(new BoundsLayout());
        getModelView().getOverview().getCanvas().setLayout(new BoundsLayout());
    }

    /**
     * Sets the currently active wob diagram.
     *
     * @param model The wob diagram to be displayed.
     */
    public void setCurrentModel(WobModel model) {
        // nothing to do if the model is already displayed
        if (model == this.currentModel) {
            return;
        }

        getProject().getSelectionManager().clearSelection();

        // remove the old model view from the panel
        if (modelView != null) {
            viewPanel.remove(modelView);
            modelView.cleanup();
        }

        // reset the current model
        this.currentModel = model;

        // create and add a new model view
        modelView = new WobEditorPanel(model, this);
        viewPanel.add(BorderLayout.CENTER, modelView);

        // validate and repaint the revised view
        revalidate();
        modelView.getGraphView().scrollIntoView();

        // some things we do only if the RootModel has a parent
        MainWindow.deactivateTool(MainWindow.UP);

        if (this.currentModel.getParent() != null)
            MainWindow.activateTool(MainWindow.UP, this.projectTool);

        tree.expandPath(new TreePath(model.getTreeNode().getPath()));
        selectModelPath(model);

        MainWindow.updateSceneMenuItems(model.getType() == WobModel.SCENE,
                                model.getType() == WobModel.SCENE);
    }

    /**
     * Returns a reference to the current wob diagram view.
     */
    public WobModel getCurrentModel() {
        return currentModel;
    }

    /**
     * Gets a reference to the wob model view.
     */
    public WobEditorPanel getModelView() {
        return modelView;
    }

    /** Adds a new model node. */
    public void addModelNode(WobModel model) {
        int index = 0;

        // place the new node alphabetically
        Enumeration enumeration = model.getParent().getTreeNode().children();

        while (enumeration.hasMoreElements()) {
            // get the name of the current label
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) enumeration.nextElement();
            String child = ((WobModel) treeNode.getUserObject()).getName();

            // compare to the new label
            if (model.getName().toLowerCase().compareTo(child.toLowerCase()) > 0) {
                index++;
            }
        }

        // sort the new node's children and insert it into the tree
        sortChildren(model.getTreeNode());
        treeModel.insertNodeInto(model.getTreeNode(), model.getParent().getTreeNode(), index);

        // make sure the new node is visible
        expandNodePath(model.getParent().getTreeNode());
    }

    /**
     * Moves the specified model's node to its alphabetical place among its siblings.
     *
     * @param model
     */
    public void moveModelNode(WobModel model) {
        if ((model.getParent() == null) || (model.getParent().treeNode.getChildCount() == 1)) {
            return;
        }

        int index = 0;

        // remove from old place
        treeModel.removeNodeFromParent(model.getTreeNode());

        // insert at new place
        Enumeration enumeration = model.getParent().getTreeNode().children();

        while (enumeration.hasMoreElements()) {
            // get the name of the current label
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) enumeration.nextElement();
            String child = ((WobModel) treeNode.getUserObject()).getName();

            // compare to the new label
            if (model.getName().toLowerCase().compareTo(child.toLowerCase()) > 0) {
                index++;
            }
        }

        treeModel.insertNodeInto(model.getTreeNode(), model.getParent().getTreeNode(), index);
    }

    /**
     * Sorts the children of a node.
     *
     * @param node
     */
    public void sortChildren(DefaultMutableTreeNode node) {
        // return if empty
        if (node.getChildCount() == 0) {
            return;
        }

        sortChildrenRecursive(node);
    }

    private void sortChildrenRecursive(DefaultMutableTreeNode node) {
        // return, if the node is empty
        if (node.getChildCount() == 0) {
            return;
        }

        // put the children into the vector
        Vector children = new Vector();

        for (Enumeration enumeration = node.children(); enumeration.hasMoreElements();) {
            children.addElement(enumeration.nextElement());
        }

        // sort the vector
        Collections.sort(children, new NodeNameComparator(this));

        // remove the children from the node
        node.removeAllChildren();

        // add the children once again
        for (Enumeration enumeration = children.elements(); enumeration.hasMoreElements();) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.nextElement();
            node.add(child);

            // resort recursively
            if (child.isLeaf() == false) {
                sortChildrenRecursive(child);
            }
        }
    }

    /**
     * Removes a model node.
     *
     * @param model
     */
    public void removeModelNode(WobModel model) {
        treeModel.removeNodeFromParent(model.getTreeNode());
    }

    /**
     * Expand all folders of the project tree to make a specified new node visible.
     *
     * @param node
     */
    public void expandNodePath(DefaultMutableTreeNode node) {
        // determine the path to the node
        TreeNode[] treeNodes = node.getPath();
        TreePath path = new TreePath(treeNodes);

        // expand and reveal the path
        tree.expandPath(path);
        tree.scrollPathToVisible(path);
    }

    /** Toggles the visible state of the project tree view. */
    public void toggleTreeVisible() {
        showTree = !showTree;
        updateLayout();
    }

    public ProjectView(Project project) {
        this.project = project;

        // create a tool to handle events
        this.projectTool = new ExplorerActionListener(this);

        if (folderImage == null) {
            // load images to display icons in the tree
            folderImage = MainWindow.mainFrame.getToolkit()
                                      .getImage(new StringBuffer(decodeString("")).append(File.separator)
                                                                                  .append(decodeString(""))
                                                                                  .append(File.separator)
                                                                                  .append(decodeString(""))
                                                                                  .toString());

            leafImage = MainWindow.mainFrame.getToolkit()
                                    .getImage(new StringBuffer(decodeString("")).append(File.separator)
                                                                                .append(decodeString(""))
                                                                                .append(File.separator)
                                                                                .append(decodeString(""))
                                                                                .toString());

            // wait till the images have been loaded
            MediaTracker tracker = new MediaTracker(MainWindow.mainFrame);
            tracker.addImage(folderImage, 0);
            tracker.addImage(leafImage, 1);

            try {
                tracker.waitForAll();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        rootNode = getProject().getRootWobModel().getTreeNode();

        // sort the tree
        sortChildren(rootNode);

        // create and insert the node hierarchy
        treeModel = new DefaultTreeModel(rootNode);

        tree.setModel(treeModel);
        tree.setShowsRootHandles(false); // if true, have a small handle to expand/collapse children branch.

        // display custom icons in the tree
        tree.setCellRenderer(new WobTreeCellRenderer(this));

        // single selection listener
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new ExplorerTreeSelectionListener(this));

        setBackground(Color.white);
        setLayout(new BorderLayout());

        // create the scroll panes
        JComponent treeView = new JScrollPane(tree);
        treeView.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // create the wob diagram view panel
        viewPanel = new JPanel();
        viewPanel.setLayout(new BorderLayout());

        Container treeViewPanel = new JPanel();
        treeViewPanel.setLayout(new OverlayLayout(treeViewPanel));

        // add a help text, if enabled
        if (MainWindow.allowHelpTexts && Preferences.isShowTipsEnabled()) {
            treeViewPanel.add(MainWindow.createBodyWithHeader(decodeString(""),
                                                      decodeString("")));
        }

        treeViewPanel.add(treeView);

        // create the panel that will later contain the tree and it's help text
        treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());

        JComponent strip = new JLabel(decodeString(""));
        strip.setBorder(BorderFactory.createCompoundBorder(new LowHighBorder(false, true),
                                                           BorderFactory.createEmptyBorder(2, 2, 0, 2)));
        treePanel.add(BorderLayout.NORTH, strip);
        treePanel.add(BorderLayout.CENTER, treeViewPanel);
        treePanel.setBorder(BorderFactory.createEtchedBorder());

        // adjust the layout
        updateLayout();

        // show the root diagram
        setCurrentModel(project.getRootWobModel());
    }

    private void updateLayout() {
        if (showTree) {
            // create the split pane
            JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, viewPanel);
            splitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8,
                                                                                                   0),
                                                                                decodeString(""));

            // turn off all borders
            splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            splitPane.setContinuousLayout(true);
            splitPane.setDividerLocation(200);

            removeAll();
            add(BorderLayout.CENTER, splitPane);
            validate();
        } else {
            removeAll();
            add(BorderLayout.CENTER, viewPanel);
            validate();
        }
    }
    static WobModel currentModelOf(ProjectView view) {
        return view.currentModel;
    }
    static Image getFolderImage() {
        return folderImage;
    }
    static Image getLeafImage() {
        return leafImage;
    }
    static boolean isHelpDismissed(ProjectView view) {
        return view.helpDismissed;
    }
    static JTree treeOf(ProjectView view) {
        return view.tree;
    }

    private static String decodeString(String str) {
        char[] _data = str.toCharArray();
        int _l = _data.length;

        for (int i = 0; i < _l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 81;
                    break;
            }
            _data[i] = (char) (_data[i] ^ key);
        }

        return new String(_data);
    }
}
