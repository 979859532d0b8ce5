import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Displays a <code>WobModel</code>, which is added to the display panel (thereby creating a <code>WobView</code>),
 * and allows selections of the <code>WobView</code>s by pressing and dragging the left mouse button on the background.
 *
 * @see WobView
 * @see SelectionMouseListener2
 * @see WobModel
 */
public class DiagramPane extends JLayeredPane {
    private WobEditorPanel view;
    private Point scrollOffset = new Point();

    private WobModel model;
    private Point dragStart;

    private Rectangle selectionRect;
    private boolean[] selectedStates;
    private Component[] componentSnapshot;

    /**
     * Determines whether a given model is displayed in the design view or not.
     *
     * @param model The model to check.
     * @return <code>true</code>, if the given model is used in the diagram, <code>false</code> otherwise.
     */
    public boolean containsModel(Object model) {
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof WobView) {
                if (((WobView) children[i]).getWob() == model) return true;
            } else if (children[i] instanceof WireView) {
                if (((WireView) children[i]).getWire() == model) return true;
            }
        }
        return false;
    }

    /** Adds the model children of this diagram's model to this view. */
    public void addModelChildren() {
        // create views for all the wobs in the model
        for (Enumeration enumeration = model.getChildren().elements(); enumeration.hasMoreElements();) {
            Object child = enumeration.nextElement();
            // create a view if none already exists
            if (!containsModel(child)) {
                WobModel wob = (WobModel) child;
                WobView view = new WobView(wob, this);

                // hidden while adding
                view.setVisible(false);
                add(view);
                view.initialize();

                view.setVisible(true);
            }
        }

        // create views for all the wires in the model
        if (model.getWireChildren() != null) {
            for (Enumeration enumeration = model.getWireChildren().elements(); enumeration.hasMoreElements();) {
                Object child = enumeration.nextElement();
                if (!containsModel(child)) {
                    WireModel wire = (WireModel) child;
                    WireView view = new WireView(wire, this);

                    // hidden while adding
                    view.setVisible(false);
                    add(view);

                    view.updateBounds();
                    view.setVisible(true);
                }
            }
        }
        if (getView().getOverview() != null) {
            getView().getOverview().refreshSidebar();
        }
    }

    /* Saves base selection state. */
    private void saveSelectionState() {
        componentSnapshot = getComponents();
        selectedStates = new boolean[componentSnapshot.length];
        for (int i = 0; i < selectedStates.length; i++) {
            Component comp = componentSnapshot[i];
            if (comp instanceof WobView) {
                WobView view = (WobView) comp;
                selectedStates[i] = view.getWob().isSelected();
            } else if (comp instanceof WireView) {
                WireView view = (WireView) comp;
                selectedStates[i] = view.getWire().isSelected();
            }
        }
    }

    /* Applies the current selection rect to the sub-comps. */
    private void applySelection(MouseEvent evt) {
        for (int i = 0; i < componentSnapshot.length; i++) {
            Component comp = componentSnapshot[i];
            if (comp instanceof WobView) {
                WobView view = (WobView) comp;
                if (selectionRect.intersects(view.getBounds())) {
                    if (evt.isShiftDown()) {
                        // Only selects if shift key pressed
                        view.getWob().setSelected(true);
                    } else {
                        view.getWob().setSelected(!selectedStates[i]);
                    }
                } else {
                    view.getWob().setSelected(selectedStates[i]);
                }
            } else if (comp instanceof WireView) {
                WireView view = (WireView) comp;
                Rectangle realRect = new Rectangle(selectionRect);
                realRect.translate(-view.getLocation().x, -view.getLocation().y);

                if (view.intersects(realRect)) {
                    if (evt.isShiftDown()) {
                        // Only selects if shift key pressed
                        view.getWire().setSelected(true);
                    } else {
                        view.getWire().setSelected(!selectedStates[i]);
                    }
                } else {
                    view.getWire().setSelected(selectedStates[i]);
                }
            }
        }
    }

    /**
     * Creates a new <code>DiagramPane</code> for the given parameters.
     *
     * @param view A reference to the view used to display this diagram.
     * @param model The model to be displayed.
     */
    public DiagramPane(WobEditorPanel view, WobModel model) {
        this.view = view;
        this.model = model;

        // Create a listener for this object to handle selection or move
        SelectionMouseListener2 mouseListener = new SelectionMouseListener2(this);

        // Set the mouse listeners
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);

        setLayout(new BoundsLayout());
        setOpaque(true);

        // add child wobs from the model
        addModelChildren();

        // add a help text, if the model has no wobs yet
        if (MainWindow.allowHelpTexts && model.getChildren().size() == 0 && Preferences.isShowTipsEnabled()) {
            GridBagLayout l = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            setLayout(l);
            c.anchor = GridBagConstraints.CENTER;
            add(MainWindow.createBodyWithHeader(decodeString(""),
                                        decodeString("")), c);
        }
    }

    /**
     * Returns the <code>WobModel</code> of the view containing this diagram.
     */
    public WobModel getModel() {
        return getView().getModel();
    }

    /**
     * Returns the <code>WobEditorPanel</code> used to display the diagram in this <code>DiagramPane</code>.
     */
    public WobEditorPanel getView() {
        return view;
    }

    /**
     * Returns this diagram's scroll offset.
     */
    public Point getScrollOffset() {
        return scrollOffset;
    }

    /** Brings the wire views' bounds up to date with the places of their wobs. */
    public void updateBounds() {
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof WireView) ((WireView) children[i]).updateBounds();
        }
    }

    /** Shifts the diagram, so that it's visible in the view panel. */
    public void scrollIntoView() {
        // determine offset of all components
        int minX = 1000000, maxX = 0;
        int minY = 1000000, maxY = 0;

        Component[] comps = getComponents();
        if (comps.length == 0) {
            return;
        }

        for (int i = 0; i < comps.length; i++) {
            JComponent c = (JComponent) comps[i];

            minX = Math.min(minX, c.getLocation().x);
            maxX = Math.max(maxX, c.getLocation().x + c.getWidth());

            minY = Math.min(minY, c.getLocation().y);
            maxY = Math.max(maxY, c.getLocation().y + c.getHeight());
        }

        JScrollPane scrollPane = null;

        try {
            scrollPane =
                (JScrollPane) SwingUtilities.getAncestorOfClass(Class.forName(decodeString("")),
                                                                this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int offsetX = 0;
        int offsetY = 0;
        int sizeWidth = 0;
        int sizeHeight = 0;

        if (scrollPane != null) {
            sizeWidth = scrollPane.getViewport().getExtentSize().width;
            sizeHeight = scrollPane.getViewport().getExtentSize().height;
        }

        minX -= 15;
        minY -= 15;

        if ((minX < 0) || (maxX > sizeWidth)) {
            offsetX = -minX;
        }

        if ((minY < 0) || (maxY > sizeHeight)) {
            offsetY = -minY;
        }

        if ((offsetX < 0) && (maxX - minX < sizeWidth)) {
            offsetX = -(maxX - sizeWidth);
        }

        if ((offsetY < 0) && (maxY - minY < sizeHeight)) {
            offsetY = -(maxY - sizeHeight);
        }

        scrollOffset.translate(offsetX, offsetY);

        // add offset to the location of all components
        for (int i = 0; i < comps.length; i++) {
            JComponent c = (JComponent) comps[i];
            Point pos = c.getLocation();
            pos.translate(offsetX, offsetY);
            c.setLocation(pos);
        }
    }

    /**
     * Returns <code>true</code> to indicate that this component is focusable.
     */
    public boolean isFocusable() {
        return true;
    }

    /**
     * Paints the children, and then any selection rectangle.
     */
    public void paint(Graphics g) {
        super.paint(g);

        if (selectionRect != null) {
            g.setColor(Color.darkGray);
            g.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
        }
    }
    static void setDragStart(DiagramPane pane, Point point) {
        pane.dragStart = point;
    }
    static Rectangle getSelectionRect(DiagramPane pane) {
        return pane.selectionRect;
    }
    static void setSelectionRect(DiagramPane pane, Rectangle rect) {
        pane.selectionRect = rect;
    }
    static Point getDragStart(DiagramPane pane) {
        return pane.dragStart;
    }
    static void updateSelectionState(DiagramPane pane) {
        pane.saveSelectionState();
    }
    static void forwardMouseSelection(DiagramPane pane, MouseEvent evt) {
        pane.applySelection(evt);
    }

    private static String decodeString(String str) {
        char[] _data = str.toCharArray();
        int _l = _data.length;

        for (int i = 0; i < _l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 19;
                    break;
            }
            _data[i] = (char) (_data[i] ^ key);
        }

        return new String(_data);
    }
}
