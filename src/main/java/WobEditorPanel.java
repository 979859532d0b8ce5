/*
 * Editor panel for one WobModel, combining a diagram view with a selection table and model tables
 * in a bottom-tabbed pane. For scene models, an OperatorEditorPanel sits above the tabs in a
 * vertical split. The panel listens to both the model and its selection manager for named change
 * events, which it passes on to the diagram, the tables and the selection table. Through
 * setToolsActive it registers as the action listener for MainWindow's scene commands. autoLayout
 * places the children in columns along their wires and records their previous positions in
 * history. The static selectedTab carries the last chosen tab to the next panel built, and cleanup
 * undoes the constructor's listener and tool registrations.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//-------------------------------------------------------------------------------------------------
// A WOB window (view and table)
//-------------------------------------------------------------------------------------------------
public class WobEditorPanel extends JPanel implements NamedChangeListener, ActionListener, ChangeListener
{
    private DiagramPane graphView;
    /**
     * Created only for scene models and left null otherwise.
     */
    private OperatorEditorPanel overview;
    /**
     * Built by the constructor for scenes; toggleLayout builds its own split rather than reusing
     * this one.
     */
    private JSplitPane splitPane;
    private ProjectView controller;
    private WobModel model;
    private SelectionTable selectionTable;
    private ModelTablesPanel tablesPanel;
    private JTabbedPane tabs;
    /**
     * Shared by all panels: stateChanged keeps it at 0 or 1 and the constructor opens on it, so a
     * new editor starts on the tab last chosen in any editor.
     */
    public static int selectedTab = 0;

    /**
     * Starts true; toggleLayout shows the tabs alone when it is true and the split when it is
     * false, then flips it. The value therefore names the layout the next toggle installs.
     */
    private boolean tabbedMode = true;

    // the places the wobs had before each auto layout, the latest last
    private Vector history = new Vector();

    /**
     * Returns the field itself, not a copy, so maps added later by autoLayout show up to the
     * caller.
     */
    public Vector getHistory() { return history; }

    /** Places the wobs in columns along their wires: each wob right of the wobs that feed it. */
    public void autoLayout() {
        // column[i] becomes the longest chain of wires leading into wob i, found by relaxing every
        // wire once per pass.
        Vector wobs = model.getChildren();
        Hashtable places = new Hashtable();
        int[] column = new int[wobs.size()];
        // wobs.size() passes let any acyclic chain reach its full length; with a null wire list no
        // pass runs and every wob stays in column 0.
        for (int pass = 0; pass < wobs.size() && model.getWireChildren() != null; pass++) {
            for (Enumeration e = model.getWireChildren().elements(); e.hasMoreElements();) {
                WireModel wire = (WireModel) e.nextElement();
                // The wob on the outport side counts as the feeder: if the source port is an
                // inport, the target wob feeds the source wob.
                boolean forward = !wire.getSourcePort().isInport();
                int from = wobs.indexOf(forward ? wire.getSourceWob() : wire.getTargetWob());
                int to = wobs.indexOf(forward ? wire.getTargetWob() : wire.getSourceWob());
                // Wires to wobs outside the children (index -1) and wires from a wob to itself are
                // skipped. With wires A to B and B to C, B ends in column 1 and C in column 2.
                if (from >= 0 && to >= 0 && from != to) column[to] = Math.max(column[to], column[from] + 1);
            }
        }
        // rows[c] counts the wobs already placed in column c. It has wobs.size()+1 slots, and the
        // capped column below always indexes within them.
        int[] rows = new int[wobs.size() + 1];
        for (int i = 0; i < wobs.size(); i++) {
            WobModel wob = (WobModel) wobs.elementAt(i);
            // The old position is copied, keyed by wob, before it is overwritten.
            places.put(wob, new Point(wob.getPosition()));
            int c = Math.min(column[i], wobs.size());
            // Columns are four widths apart and rows two heights apart, both offset by one unit;
            // the second wob in column 1 lands at x = 5*WIDTH, y = 3*HEIGHT.
            wob.setPosition(new Point(WobModel.WIDTH + c * 4 * WobModel.WIDTH, WobModel.HEIGHT + rows[c]++ * 2 * WobModel.HEIGHT));
        }
        // One map is appended per call, so the positions from before the latest layout come last.
        history.addElement(places);
    }

    public boolean isTabbedMode() { return tabbedMode; }

    public void toggleLayout() {
        OperatorCanvas.hideTooltip();
        removeAll();

        if (tabbedMode) {
            add(BorderLayout.CENTER, tabs);
        } else {
            // A fresh split wraps the existing overview and tabs components, keeping their state.
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, overview, tabs);

            KeyStroke keyF8 = KeyStroke.getKeyStroke(KeyEvent.VK_F8,0);
            // Puts the decoded action name under F8 in the split's ancestor input map, as the
            // constructor does.
            split.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyF8, decode(""));
            split.setBorder(new EmptyBorder(0,0,0,0));

            split.setOneTouchExpandable(false);
            add(BorderLayout.CENTER, split);
        }
        // Lays out the components added after removeAll.
        validate();

        tabbedMode = !tabbedMode;
        // MainWindow receives the flipped mode so its scene menu items match it.
        MainWindow.updateSceneMenuItems(true, tabbedMode);
    }

    public ModelTablesPanel getTablesPanel() { return tablesPanel; }
    public SelectionTable getSelectionTable() { return selectionTable; }
    /**
     * Switches from tab 0 to tab 1, and from any other index back to 0.
     */
    public void toggleTab() {
        int selected = 0;
        if (tabs.getSelectedIndex() == 0) {
            selected = 1;
        }
        tabs.setSelectedIndex(selected);
    }

    public int getSelectedTab() {
        return tabs.getSelectedIndex();
    }

    /**
     * Commands act only when this panel's model is a scene. viewTestApplet gets (false,false) for
     * play, (false,true) for debug and (true,false) for browser play.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getID() == MainWindow.PLAY_OPENED_SCENE) {
            if (model.getType() == WobModel.SCENE) {
                getModel().viewTestApplet(false, false);
            }
        } else if (ae.getID() == MainWindow.DEBUG_OPENED_SCENE) {
            if (model.getType() == WobModel.SCENE) {
                getModel().viewTestApplet(false, true);
            }
        } else if (ae.getID() == MainWindow.PLAY_OPENED_SCENE_BROWSER) {
            if (model.getType() == WobModel.SCENE) {
                getModel().viewTestApplet(true, false);
            }
        } else if (ae.getID() == MainWindow.LAYOUT_PROPERTIES) {
            if (model.getType() == WobModel.SCENE) {
                getModel().editSceneProperties();
            }
        }
    }

    /**
     * Records the chosen tab in the static field, saving any index other than 0 as 1.
     */
    public void stateChanged(ChangeEvent e)
    {
        if (tabs.getSelectedIndex() == 0) {
            selectedTab = 0;
        } else {
            selectedTab = 1;
        }
    }

    public DiagramPane getGraphView() { return graphView; }
    public OperatorEditorPanel getOverview() { return overview; }

    /**
     * Compares the event name with decoded strings in order; the first match either returns or
     * acts, and unmatched names do nothing.
     */
    public void stateChanged(NamedChangeEvent e)
    {
        if (e.getName().equals(decode(""))) {
            return;
        }

        if (e.getName().equals(decode(""))) {
            graphView.addModelChildren();
        } else if (e.getName().equals(decode(""))) {
            graphView.addModelChildren();
            // The event value must be a WireModel here; the cast throws otherwise.
            getTablesPanel().refreshTables((WireModel)e.getValue());
        } else if (e.getName().equals(decode(""))) {
            getTablesPanel().refreshTables((WireModel)e.getValue());
        } else if (e.getName().equals(decode(""))) {
            overview.repaint();
        } else if (e.getName().equals(decode("")) ||
                e.getName().equals(decode(""))) {
            // Selection events act only when their value is a WobModel; that wob's row and the
            // tables panel are then updated.
            if (e.getValue() instanceof WobModel) {
                WobModel model = (WobModel)e.getValue();
                getSelectionTable().syncSelection(model);
                getTablesPanel().showSelection(model);
            }
        }
    }

    public WobModel getModel() { return model; }
    public ProjectView getController() { return controller; }
    /**
     * Returns a fixed decoded string, not anything from the model.
     */
    public String toString() { return decode(""); }

    /**
     * Undoes the constructor's registrations: releases the table's rows, leaves both listener
     * lists, deactivates the scene tools and detaches views from their models.
     */
    public void cleanup()
    {
        getSelectionTable().refreshRows();
        model.removeNamedChangeListener(this);
        getModel().getSelectionManager().removeNamedChangeListener(this);
        setToolsActive(false);

        // Only direct children of the diagram pane are visited; each WobView and WireView among
        // them is detached.
        Component components[] = graphView.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof WobView) {
                ((WobView)components[i]).detachFromModel();
            } else if (components[i] instanceof WireView) {
                ((WireView)components[i]).detachFromModel();
            }
        }

        // MainWindow is told that no scene is open, so it can switch off its scene menu items.
        MainWindow.updateSceneMenuItems(false, false);
    }

    /**
     * Activation registers this panel for the four scene commands only for scene models, while
     * deactivation clears all four without a type check.
     */
    public void setToolsActive(boolean doActive)
    {
        if (doActive) {
            if (model.getType() == WobModel.SCENE) {
                MainWindow.activateTool(MainWindow.LAYOUT_PROPERTIES, this);
                MainWindow.activateTool(MainWindow.PLAY_OPENED_SCENE, this);
                MainWindow.activateTool(MainWindow.DEBUG_OPENED_SCENE, this);
                MainWindow.activateTool(MainWindow.PLAY_OPENED_SCENE_BROWSER, this);
            }
        } else {
            MainWindow.deactivateTool(MainWindow.LAYOUT_PROPERTIES);
            MainWindow.deactivateTool(MainWindow.PLAY_OPENED_SCENE);
            MainWindow.deactivateTool(MainWindow.DEBUG_OPENED_SCENE);
            MainWindow.deactivateTool(MainWindow.PLAY_OPENED_SCENE_BROWSER);
        }
    }

    public WobEditorPanel(WobModel model, ProjectView controller)
    {
        this.model = model;
        this.controller = controller;

        // Read first, because adding the first tab below selects index 0 and fires stateChanged,
        // which overwrites selectedTab.
        int selectedTabStartIndex = selectedTab;

        // Both listeners are removed again in cleanup.
        model.addNamedChangeListener(this);
        getModel().getSelectionManager().addNamedChangeListener(this);

        if (model.getType() == WobModel.SCENE) {
            overview = new OperatorEditorPanel(this);
        }
        graphView = new DiagramPane(this, getModel());
        // row table
        selectionTable = new SelectionTable(getModel(), this);

        JScrollPane graphScrollPane = new JScrollPane();
        graphScrollPane.getVerticalScrollBar().setUnitIncrement(10);
        graphScrollPane.getHorizontalScrollBar().setUnitIncrement(10);
        // A zero preferred size leaves the size to the tabs and splits rather than to the diagram.
        graphScrollPane.setPreferredSize(new Dimension(0,0));
        graphScrollPane.getViewport().add(graphView);
        graphScrollPane.setBorder(new EmptyBorder(0,0,0,0));

        JScrollPane selectionScrollPane = new JScrollPane();
        selectionScrollPane.getViewport().setBackground(Color.white);
        // Mouse events on the scroll pane itself, outside the table rows, go to a
        // WorkspaceSelectionCancelListener.
        selectionScrollPane.addMouseListener(new WorkspaceSelectionCancelListener(this));
        selectionScrollPane.setPreferredSize(new Dimension(0,0));
        selectionScrollPane.getViewport().add(selectionTable);
        selectionScrollPane.setBorder(new EmptyBorder(0,0,0,0));

        setLayout(new BorderLayout());

        tabs = new JTabbedPane(JTabbedPane.BOTTOM);
        tabs.addChangeListener(this);
        tabs.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));

        tabs.add(decode(""), graphScrollPane);

        tablesPanel = new ModelTablesPanel(this);
        tablesPanel.setPreferredSize(new Dimension(0,0));

        // Replaces the zero size set above, giving the selection list a 400-pixel preferred width
        // in the horizontal split.
        selectionScrollPane.setPreferredSize(new Dimension(400,0));
        JPanel panePanel = new JPanel();
        // OverlayLayout stacks the optional help header and the selection list in the same area.
        panePanel.setLayout(new OverlayLayout(panePanel));

        // Help headers are added only when MainWindow allows help texts and Preferences has tips
        // enabled.
        if (MainWindow.allowHelpTexts && Preferences.isShowTipsEnabled()) {
            Component header = MainWindow.createBodyWithHeader(decode(""), decode(""));
            panePanel.add(header);
        }
        panePanel.add(selectionScrollPane);

        if (MainWindow.allowHelpTexts && Preferences.isShowTipsEnabled()) {
            Component header = MainWindow.createBodyWithHeader(decode(""), decode(""));
            tablesPanel.add(header);
        }
        JComponent componentPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panePanel, tablesPanel);
        KeyStroke keyF8 = KeyStroke.getKeyStroke(KeyEvent.VK_F8,0);
        componentPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyF8, decode(""));
        componentPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));

        tabs.add(decode(""), componentPanel);
        // Registers the scene tools; cleanup deactivates them.
        setToolsActive(true);

        if (model.getType() == WobModel.SCENE) {
            // Scenes get the overview above the tabs; other model types show the tabs alone.
            splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, overview, tabs);

            KeyStroke f8s = KeyStroke.getKeyStroke(KeyEvent.VK_F8,0);
            splitPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(f8s, decode(""));
            splitPane.setBorder(new EmptyBorder(0,0,0,0));

            splitPane.setOneTouchExpandable(false);
            add(splitPane, BorderLayout.CENTER);
        } else {
            add(tabs, BorderLayout.CENTER);
        }
        // Operators are enabled for scene models and disabled for all others.
        WobHandler.enableOperators(model.getType() == WobModel.SCENE);
        // Restores the tab read before construction, which fires stateChanged and writes the same
        // value back.
        tabs.setSelectedIndex(selectedTabStartIndex);
        // Copies the wobs' current selected flags into the new table's rows.
        selectionTable.syncRowSelection();
    }

    /**
     * The same index-keyed XOR as in the other classes, with its own five keys: index j uses key j
     * mod 5, and a second pass restores the input.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int j = 0; j < length; j++) {
            int pos = j;
            char ch = chars[pos];
            int key;
            switch (j % 5) {
                case 0 : key = 106; break;
                case 1 : key = 110; break;
                case 2 : key = 88; break;
                case 3 : key = 107; break;
                default : key = 81; break;
            }
            chars[pos] = (char) (ch ^ key);
        }
        return new String(chars);
    }
}
