/*
 * Models one item in a tree of operators, scenes and folders: its canvas position, port bundles,
 * the wires at its icon, its children, scene display settings, file dependencies and plugin
 * properties. Only the root holds the project; other items reach it through the parent chain, and
 * every change goes to listeners through fireNamedChange. writeExternal and readExternal save and
 * load the tree and must keep the same field order. Export runs numerate to number the non-folder
 * items, generateDataFile writes their ids and data, and createApplicationFiles or
 * createAppletFiles gather the file dependencies and package them into a target directory.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Externalizable, so saving and loading go only through writeExternal and readExternal. As a
 * SelectionHandler it receives selectionChanged and singleSelectionChanged, which it forwards to
 * its operator area when there is one.
 */
public class WobModel implements Externalizable, SelectionHandler {
	
    /**
     * Kept fixed so the class descriptor in saved streams still matches; changing it makes earlier
     * project files fail to load.
     */
    static final long serialVersionUID = -4244942093950084060L;
	
	/**
	 * the item is a folder
	 */
	public final static int FOLDER=4;
	
	/**
	 * the item is a scene containing other operators
	 */
	public final static int SCENE=3;
	
	/**
	 * the item is an operator that can contain operators in export/import ports
	 */
	public final static int COMPLEX=2;
	
	/**
	 * the width of operators
	 */
	public static final int WIDTH=32;
	
	/**
	 * the height of operators
	 */
	public static final int HEIGHT=41;
	
	/**
	 * Only read on the root item: getProject walks up through the parents and returns this field
	 * of the top item, so on other items it is ignored. It is null while clip mode is on.
	 */
	private Project project;
	private String name;
	/**
	 * Plugin id of the operator. writeWobID writes id 53 as the negated customClassID, and the
	 * export methods give items with id 55 special handling when building properties and applet
	 * parameters.
	 */
	private int id=1;
	/**
	 * -1 means the item is not a data item. Any other value, 0 included, marks a data item: delete
	 * refuses it, the parent's popup lists it, and a COMPLEX parent writes such children first,
	 * ordered by this number.
	 */
	private int dataNr=-1;
	/**
	 * Position in the pre-order numbering made by numerate. The data file refers to items by this
	 * number, so it is only valid right after numerate has run on the tree.
	 */
	private int orderNr;
	/**
	 * Count of used slots in wires; slots 0 to nrOfWires-1 are filled without gaps, and all later
	 * slots are ignored.
	 */
	private int nrOfWires=0;
	/**
	 * Wires that end at this item's icon, kept sorted by angle by updateWirePositions. The array
	 * is made with 200 slots and never grows, so a 201st addWireModel throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private WireModel[] wires;
	private PortBundle outPorts;
	private PortBundle inPorts;
	/**
	 * When non-null the item is a gfx operator (see isGfxOperator) with an editable area;
	 * setOperatorAreaModel gives the area a back-reference to this item.
	 */
	private OperatorAreaModel operatorAreaModel;
	private int displayGridSize=10;
	private boolean showDisplayGrid=true;
	/**
	 * Only set and saved for scenes. The export methods read it from the root for the width and
	 * height of the exported application or applet.
	 */
	private Dimension displayDimension;
	private Color displayColor=Color.white;
	private Vector children;
	private WobModel parent;
	private Point position;
	/**
	 * Created by the first createFileDep or createFileDep2 call, so it may be null; the methods
	 * that read it check for null first.
	 */
	private HashSet dynamicFileDependencies;
	private WobProperties wobProperties;
	/**
	 * One event object reused for every notification. Its name and value are overwritten on each
	 * fire, so listeners must read it during the callback and not keep it.
	 */
	NamedChangeEvent namedChangeEvent;
	EventListenerList listenerList=new EventListenerList();
    /**
     * Node in the explorer tree; null for items that are not shown there, such as a COMPLEX item
     * with no children (see updateTreeNodeChildren).
     */
    public DefaultMutableTreeNode treeNode;
	/**
	 * One of FOLDER, SCENE or COMPLEX; readExternal maps a stored value of 1 to COMPLEX.
	 */
	private int type; 
    /**
     * Operator areas of the gfx children in layer order, appended by addChild. writeExternal sets
     * it to null on non-scenes, so it is only relied on for scenes.
     */
    private Vector childrenLayerOrder;
    private int customClassID;
    private String comment="";
    /**
     * Single shared test viewer; viewTestApplet closes the previous one before creating the next.
     */
    public static PluginHostDialog viewer;
    /**
     * Raw flag set from the settings dialog. isVirtualScene also checks type, parent and operator
     * area, so the flag alone decides nothing.
     */
    private boolean virtualScene=false;
    private boolean syncedSceneDimension=false;
    /**
     * Hold project and parent while clip mode is on; they are cleared again when it is turned off.
     */
    private Project backupProject;
    private WobModel backupParent;
    
    /**
     * the wobmodel serves as a temporary object in clipboard;
     * detaches it from its project and parent while on, restores them when off
     * @param clipModeOn
     */
    public void enableClipMode(boolean clipModeOn) {
    	// On and off calls must alternate: a second 'on' call would copy the already-null fields
    	// into the backups. While on, the item counts as a root with a null project, so getProject
    	// returns null and getSelectionManager cannot be used.
    	if (clipModeOn) {
    		backupProject = project;
    		project=null;
    		backupParent = parent;
    		parent = null;
    	} else {
    		project = backupProject;
    		parent = backupParent;
    		backupProject=null;
    		backupParent=null;
    	}
    }
    
    public boolean isSyncedSceneDimension() {
		return syncedSceneDimension;
	}
    
	public void setSyncedSceneDimension(boolean syncedSceneDimension) {
		this.syncedSceneDimension = syncedSceneDimension;
	}
	
	/**
	 * if this scene is a pixel buffer inside another scene
	 * @return
	 */
    public boolean isVirtualScene() {
		// All four conditions must hold. Example: a scene with the flag set inside a FOLDER
		// returns false, and a scene inside a scene still returns false until it has an operator
		// area.
		if (getType()==SCENE 
				&& getParent()!=null && getParent().getType()==SCENE
				&& virtualScene && isGfxOperator()
				) return true;
		return false;
	}
	
    public SelectionModel getSelectionManager() {
    	// Looks up the project through the parent chain, so the item must be attached to a
    	// project; in clip mode getProject returns null.
    	return getProject().getSelectionManager();
    }
    
    /**
     * relative path from root folder
     * @return
     */
    public String getPath() {
    	// Prepends each ancestor's name from the parent up to the root, with no separator and
    	// without this item's own name. Example: root 'A' holding 'B' holding this item gives
    	// 'AB'; a root item gives the empty string.
    	WobModel cur = getParent();
    	String out = "";
    	while (cur!=null) {
    		out = cur.getName()+out;
    		cur = cur.getParent();
    	}
    	return out;
    }
	
	public Vector getChildrenLayerOrder() {
		return childrenLayerOrder;
	}
    
    public String getStringRepresentation() {
    	WobProperties props = getWobProperties();
    	// Items without plugin properties give an empty string.
    	if (props != null) return props.getStringRepresentation();
    	return "";
    }
	
	/**
	 * shows a dialog for the display settings of a scene and applies them
	 */
	public void editSceneProperties() {
		// Only scenes have display settings; for any other type nothing happens.
		if (getType()!=SCENE) return;
		// The dialog is filled with the current values and the project's frame rate; the results
		// are read back after showCenteredWindow returns.
		WobSettingsDialog modDialog = new WobSettingsDialog(this,getDisplayDimension(), getDisplayGridSize(), isShowDisplayGrid(), isVirtualScene(), getProject().getFrameRate(), MainWindow.mainFrame);
		MainWindow.showCenteredWindow(modDialog);
		if (modDialog.isCancelled()) return;
		setDisplayGridSize(modDialog.getSpacing());
		// Passes true so sibling scenes marked as synced are resized together with this one.
		setDisplayDimension(modDialog.getDimension(), true);
		setDisplayColor(modDialog.getButtonColor());
		// Only the raw flag changes here; setToVirtualScene is not called, and isVirtualScene
		// still applies its other conditions.
		virtualScene = modDialog.isGfxSelected();
		setShowDisplayGrid(modDialog.isShowGridSelected());
		getProject().setFrameRate(modDialog.getFrameRate());
		// One notification, with no value, after all settings have been applied.
		fireNamedChange(decryptString(""),null);
	}
	
	
	/**
	 * gets the child item that has the given data number; can be null
	 * @param dataNr the data nr of the desired item
	 * @return the child with the given data nr
	 */
	public WobModel getDataWob(int dataNr) {
		// Searches only direct children and returns the first match, or null when none matches.
		// Passing -1 finds the first child that is not a data item.
		Enumeration anEnum = getChildren().elements();
		while (anEnum.hasMoreElements()) {
			WobModel iter = (WobModel)anEnum.nextElement();
			if (iter.getDataNr()==dataNr) return iter;
		}
		return null;
	}
	
	/**
	 * sets the type
	 * @param type
	 */
	public void setType(int type) {
		this.type=type;
	}
	
	/**
	 * sets the id that identifies the operator from its plugin properties class
	 * @param id
	 */
	public void setID(int id) {
		this.id=id;
	}
	
	public void setWobProperties(WobProperties wobProperties) {
		// Sets the back-reference on the properties object, so the argument must not be null.
		this.wobProperties=wobProperties;
		wobProperties.setWobModel(this);
	}


	/**
	 * sets the parent wob of this item (possibly null)
	 * @param parent
	 */
	public void setParent(WobModel parent) {
		this.parent=parent;
	}
	
	/**
	 * gets the tree node that is for the file system tree structure
	 * @return
	 */
	public DefaultMutableTreeNode getTreeNode() {
		return treeNode;
	}
	
	/**
	 * gets all wires with breakpoints
	 * @return
	 */
	public Vector getDescendantWiresWithBreakpoints() {
		// The list starts with this item and all its descendants; for each, getWireChildren
		// collects the out wires of its direct children. Wires leaving this item's own export
		// ports are therefore not included, because they belong to its parent's list.
		Vector allItems = new Vector();
		allItems.addElement(this);
		addDescendants(allItems);
		Vector out = new Vector();
		Enumeration anEnum = allItems.elements();
		while (anEnum.hasMoreElements()) {
			WobModel iter = (WobModel)anEnum.nextElement();
			Vector wires = iter.getWireChildren();
			Enumeration wireEnum = wires.elements();
			while (wireEnum.hasMoreElements()) {
				WireModel wire = (WireModel)wireEnum.nextElement();
				if (wire.isBreakPoint()) out.addElement(wire);
			}
		}
		return out;
	}
	
	/**
	 * finds the wire that leaves the given export port of an operator and ends at the given import port
	 * @param sourceOrderNr order nr of the source operator
	 * @param sourcePortNr number of the export port
	 * @param targetOrderNr order nr of the target operator
	 * @param targetPortNr number of the import port
	 * @return the wire, or null
	 */
	public WireModel locateWireModel(int sourceOrderNr, int sourcePortNr, int targetOrderNr, int targetPortNr) {
		// Works on order numbers, so numerate must have run. The first item in pre-order with
		// sourceOrderNr is taken, then its export port with sourcePortNr; both must exist, as a
		// missing source or port ends in a NullPointerException.
		Vector allObjects = new Vector();
		allObjects.addElement(this);
		addDescendants(allObjects);
		WobModel source=null;
		Enumeration anEnum = allObjects.elements();
		while (anEnum.hasMoreElements()) {
			WobModel wob = (WobModel)anEnum.nextElement();
			if (wob.getOrderNr()==sourceOrderNr) {
				source=wob;
				break;
			}
		}
		Port port=null;
		anEnum = source.getOutPorts().getPorts().elements();
		while (anEnum.hasMoreElements()) {
			Port candidate = (Port)anEnum.nextElement();
			if (candidate.getPortNr()==sourcePortNr) {
				port=candidate;
				break;
			}
		}
		Vector vector = port.getAllWires();
		WireModel out=null;
		anEnum=vector.elements();
		while (anEnum.hasMoreElements()) {
			WireModel wire = (WireModel)anEnum.nextElement();
			// The target item is found through the original port, while the port number is read
			// from the target port itself.
			if (wire.getTargetPort().getOriginal().getWobModel().getOrderNr()==targetOrderNr
					&& wire.getTargetPort().getPortNr()==targetPortNr) {
				out=wire;
				break;
			}
		}
		return out;
	}
	
	/**
	 * sets the display dimension (for scenes)
	 * @param dimension
	 * @param syncWithSiblings
	 */
	public void setDisplayDimension(Dimension dimension, boolean syncWithSiblings) {
		// Does nothing for non-scenes.
		if (getType()==SCENE) {
			// Siblings are only synced when the parent is a FOLDER or a COMPLEX item.
			if (syncWithSiblings && getParent()!=null) {
				if (getParent().getType()==FOLDER || getParent().getType()==COMPLEX) {
					Vector children = getParent().getChildren();
					String names = "";
					Enumeration anEnum = children.elements();
					while (anEnum.hasMoreElements()) {
						WobModel iter = (WobModel)anEnum.nextElement();
						// Only other scenes that are marked as synced and differ in size are
						// changed; the recursive call passes false, so they do not sync their own
						// siblings again.
						if (iter!=this && iter.getType()==SCENE 
								&& iter.isSyncedSceneDimension()
								&& !iter.getDisplayDimension().equals(dimension)) {
							iter.setDisplayDimension(dimension,false);
							// Joins the names of the resized siblings with a separator for the
							// message shown afterwards.
							if (!names.equals("")) names=names+decryptString("");
							names=names+iter.getName();
						}
					}
					// The message appears only when at least one sibling was resized.
					if (!names.equals("")) {
						JOptionPane.showMessageDialog(MainWindow.mainFrame, names+decryptString("")+getName()+decryptString(""), decryptString(""),JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			// The new size is stored and announced before the gfx children recompute their display
			// bounds and before the scene's own operator area is resized.
			this.displayDimension = dimension;
			fireNamedChange(decryptString(""),null);
			Enumeration anEnum = getChildren().elements();
			while (anEnum.hasMoreElements()) {
				WobModel iter = (WobModel)anEnum.nextElement();
				if (iter.isGfxOperator())
					iter.getOperatorAreaModel().updateDisplayBounds();
			}
			if (getOperatorAreaModel()!=null) {
				Rectangle rect = getOperatorAreaModel().getOperatorArea();
				// Keeps the area's x and y and sets only its width and height to the new
				// dimension; the rectangle is then passed back through setOperatorArea.
				rect.setSize(dimension);
				getOperatorAreaModel().setOperatorArea(rect);
			}
		}
	}
	
	/**
	 * gets the display dimension (scenes only)
	 * @return
	 */
	public Dimension getDisplayDimension() {
		return displayDimension;
	}
	
	/**
	 * gets the display color
	 * @return
	 */
	public Color getDisplayColor() {
		return displayColor;
	}
	
	/**
	 * sets the display color
	 * @param displayColor
	 */
	public void setDisplayColor(Color displayColor) {
		this.displayColor=displayColor;
	}
	
	/**
	 * prompts to save this subtree as a project of its own
	 */
	public void savePrompt() {
		// Builds a project around this subtree and swaps it into the project field for the save
		// prompt, then puts the previous value back. For a non-root item getProject does not read
		// this field, so the swap only matters for root items.
		Project save = project;
		Project newProject = new Project(this);
		project = newProject;
		newProject.saveProjectPrompt();
		project = save;
	}
	
	/**
	 * gets the spacing between the background grid points (scenes only)
	 * @return
	 */
	public int getDisplayGridSize() {
		return displayGridSize;
	}
	
	/**
	 * sets the size of the scene background grid
	 * @param displayGridSize
	 */
	public void setDisplayGridSize(final int displayGridSize) {
		this.displayGridSize=displayGridSize;
	}
	
	/**
	 * if the display grid is on (for scenes)
	 * @return
	 */
	public boolean isShowDisplayGrid() {
		return showDisplayGrid;
	}
	
	/**
	 * turns on the display grid (for scenes)
	 * @param show
	 */
	public void setShowDisplayGrid(final boolean show) {
		this.showDisplayGrid=show;
	}
	
	/**
	 * to model changes; called by the selection model
	 */
	public void selectionChanged() {
		// Announces the change on this item first, then lets the operator area update, if the item
		// has one.
		fireNamedChange(decryptString(""),this);
		if (getOperatorAreaModel()!=null) getOperatorAreaModel().selectionChanged();
	}
	
	/**
	 * to model changes; called by the selection model
	 */
	public void singleSelectionChanged() {
		fireNamedChange(decryptString(""),this);
		if (getOperatorAreaModel()!=null) getOperatorAreaModel().singleSelectionChanged();
	}
	
	/**
	 * makes this item selected or not
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		getSelectionManager().setSelected(this,selected);
	}
	
	/**
	 * makes this item the only selected one
	 */
	public void setSingleSelection() {
		// Does nothing when this item already is the single selection, so the selection is not
		// cleared and set again.
		if (!isSingleSelected()) {
			getSelectionManager().clearSelection();
			setSelected(true);
		}
	}
	
	/**
	 * deletes this wob without asking; returns false if it may not be deleted
	 */
	public boolean deleteRequest() {
		// Passes false, so no question or message is shown; data items are still refused, and
		// false is returned for them.
		return delete(false);
	}

	/**
	 * translates this operator in the project window
	 * @param dx move this distance in the window from the left
	 * @param dy move this distance in the window from the top
	 */
	public void translate(int dx, int dy) {
		// Passes true, which skips grid snapping so the move keeps exact offsets; wires are
		// updated all the same.
		setPosition(new Point(getPosition().x+dx,getPosition().y+dy),true);
	}
	
	public void setProject(Project newProject) {
		project=newProject;
	}
	
	/**
	 * shows this wob in the project explorer
	 */
	public void explore() {
		// A COMPLEX item with no children is not opened in the explorer; folders and scenes always
		// are. showPopup uses the same test for its edit entry.
		if (getType()!=COMPLEX || getChildren().size()>0)
			getProject().getWobExplorer().setCurrentModel(this);
	}
	
	/**
	 * shows a window that helps to reassign the connections from and 
	 * to ports of this wob 
	 */
	public void showPortManager() {
		MainWindow.showCenteredWindow(new PortManagerDialog(MainWindow.mainFrame,this));
	}
	
	/**
	 * Port bundles, name and project stay null here and come from the creator or from
	 * readExternal. readExternal also depends on this constructor, which Externalizable calls
	 * first, to have made the 200-slot wire array.
	 */
	public WobModel() {
		children=new Vector();
		childrenLayerOrder=new Vector();
		wires=new WireModel[200];
		position=new Point();
	}
	
	public boolean isSelected() {
		return getSelectionManager().isSelected(this);
	}
	
	public boolean isSingleSelected() {
		if (getSelectionManager().getSingleSelected()==this) return true;
		else return false;
	}
	
	/**
	 * returns if this is a gfx operator meaning you can edit it in place mode by double clicking on it
	 * @return
	 */
	public boolean isGfxOperator() {
		// Being a gfx operator depends only on having an operator area; setOperatorAreaModel(null)
		// turns it off.
		if (operatorAreaModel!=null) return true;
		else return false;
	}
	
	/**
	 * gets the bundle of export ports
	 * @return
	 */
	public PortBundle getOutPorts() {
		return outPorts;
	}
	
	/**
	 * sets the bundle of export ports
	 * @param outPorts
	 */
	public void setOutPorts(PortBundle outPorts) {
		this.outPorts=outPorts;
	}
	
	/**
	 * gets the bundle of import ports
	 * @return
	 */
	public PortBundle getInPorts() {
		return inPorts;
	}
	
	/**
	 * sets the bundle of import ports
	 * @param inPorts
	 */
	public void setInPorts(PortBundle inPorts) {
		this.inPorts=inPorts;
	}
	
	/**
	 * the order nr assigned by numerate
	 * @return
	 */
	public int getOrderNr() {
		return orderNr;
	}

	/**
	 * the type of the operator, one of COMPLEX, SCENE or FOLDER
	 * @return
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * the vector of inner operators
	 * @return
	 */
	public Vector getChildren() {
		return children;
	}
	
	/**
	 * adds all descendants of this wob model to the vector
	 * @param vector
	 */
	public Vector addDescendants(Vector vector) {
		// Adds the descendants depth-first in pre-order and returns the same vector it was given.
		// Example: children B (with child C) and D are added as B, C, D.
		if (getChildren()!=null) {
			Enumeration anEnum = getChildren().elements();
			while (anEnum.hasMoreElements()) {
				WobModel wob=(WobModel)anEnum.nextElement();
				vector.addElement(wob);
				wob.addDescendants(vector);
			}
		} else return vector;
		return vector;
	}
	
	/**
	 * the parent of the operator inside which this operator is nested
	 * @return
	 */
	public WobModel getParent() {
		return parent;
	}
	
	/**
	 * gets the top level project that contains this operator
	 * @return
	 */
	public Project getProject() {
		// Recurses up the parent chain to the root and returns the root's project field.
		if (isRoot()) return project;
		return getParent().getProject();
	} 
	
	/**
	 * returns if this object is on the top level
	 * @return
	 */
	public boolean isRoot() {
		// An item without a parent is a root; clip mode turns any item into one.
		if (parent==null) return true;
		else return false;
	}
	
	/**
	 * returns if the specified operator is a direct child of this operator
	 * @param child
	 * @return
	 */
	public boolean isChild(WobModel child) {
		return children.contains(child);
	}
	
	/**
	 * returns if the specified operator is this operator's parent, grandparent or another ancestor
	 * @param ancestor
	 * @return
	 */
	private boolean hasAncestor(WobModel ancestor) {
		// Checks strict ancestors only; the item is not its own ancestor. A null argument matches
		// the root's missing parent, so it returns true for every item.
		if (getParent()==ancestor) return true;
		if (isRoot()) return false;
		else return getParent().hasAncestor(ancestor);
	}
	
	/**
	 * get the wires that emanate from this wob's exports and go to operators below the given ancestor
	 * @param fromAncestor
	 * @return
	 */
	public Vector getTrueOutWires(WobModel fromAncestor) {
		// Walks every wire of every original export port and keeps those whose source item lies
		// strictly below fromAncestor; the filter looks at the wire's source, not its target.
		// writeBobData calls this with the export root.
		Vector vector = new Vector();
		Enumeration anEnum= outPorts.getOriginalPorts().elements();
		while (anEnum.hasMoreElements()) {
			Port port = (Port)anEnum.nextElement();
			Enumeration wireEnum = port.getAllWires().elements();
			while (wireEnum.hasMoreElements()) {
				WireModel wire = (WireModel)wireEnum.nextElement();
				if (wire.getSourceWob().hasAncestor(fromAncestor))
					vector.addElement(wire);
			}
		}	
		return vector;
	}
	
	/**
	 * gets the local wires that emanate from this operator's export ports
	 * @return
	 */
	public Vector getOutWires() {
		// Collects only the local wires of this item's current export ports, port by port.
		Vector vector = new Vector();
		Enumeration anEnum= outPorts.getPorts().elements();
		while (anEnum.hasMoreElements()) {
			Port port = (Port)anEnum.nextElement();
			Enumeration wireEnum = port.getLocalWires().elements();
			while (wireEnum.hasMoreElements()) {
				vector.addElement((WireModel)wireEnum.nextElement());
			}
		}	
		return vector;
	}
	
	/**
	 * get the output wires of all children of this wob
	 * (only direct children) (may return null)
	 */
	public Vector getWireChildren() {
		// Returns null only when the children vector is null; otherwise a new vector with the out
		// wires of each direct child, in child order.
		if (children==null) return null;
		Vector vector = new Vector();
		Enumeration anEnum= children.elements();
		while (anEnum.hasMoreElements()) {
			WobModel child = (WobModel)anEnum.nextElement();
			vector.addAll(child.getOutWires());
		}
		return vector;
	}
	
	/**
	 * adds a wob to the list of inner operators
	 * @param wob
	 */
	public void addChild(WobModel wob) {
		// Steps run in this order: store the child, append its area to the layer order, set its
		// parent, attach its tree node, then notify. A child with a tree node needs this item to
		// have one as well, because treeNode.add is called on it.
		children.addElement(wob);
		if (wob.isGfxOperator())
			childrenLayerOrder.addElement(wob.getOperatorAreaModel());
		
		wob.setParent(this);
		if (wob.getTreeNode()!=null) {
			treeNode.add(wob.getTreeNode());
			getProject().getWobExplorer().addModelNode(wob);
		}
		fireNamedChange(decryptString(""),wob);
	}
	
	/**
	 * removes a wob from the scene
	 * @param wob
	 */
	public void removeChild(WobModel wob) {
		// Undoes the list and layer-order entries of addChild and asks the explorer to drop the
		// child's node; the removed item keeps its parent reference.
		children.removeElement(wob);
		if (wob.isGfxOperator()) childrenLayerOrder.removeElement(wob.getOperatorAreaModel());
		if (wob.getTreeNode()!=null) {
			getProject().getWobExplorer().removeModelNode(wob);
		}
		fireNamedChange(decryptString(""),wob);
	}

	/**
	 * numerates all non-folder wobs in this subtree so that they can be saved in a file
	 * @param nr the counter
	 * @return the new counter
	 */
	public int numerate(int nr) {
		// Gives each non-folder item in pre-order the next number and returns the next free one,
		// so numerate(0) returns the count of non-folder items. Example: root scene gets 0, its
		// folder gets none, the folder's two operators get 1 and 2; the result is 3.
		if (getType()!=FOLDER) {
			orderNr=nr;
			nr++;
		}
		Enumeration anEnum = getChildren().elements();
		while (anEnum.hasMoreElements()) {
			nr = ((WobModel)anEnum.nextElement()).numerate(nr);
		}
		return nr;
	}
	
	 /**
	 * removes a wire
	 * @param wire the wire that should be removed
	 */
	 public void removeWireModel(WireModel wire) {
		 // Finds the wire by reference, clears its slot and shifts the rest left. A wire that is
		 // not in the array runs the search past the end; the exception is caught and printed, and
		 // nothing changes.
		 try {
			int n=0;
			while (wires[n]!=wire) {
				n++;
			}
			wires[n]=null;
			// Copies nrOfWires-n-1 entries. Example: with 4 wires and n 1, slots 2 and 3 move to 1
			// and 2, and slot 3 keeps a stale copy outside the counted range; removing the last
			// wire copies nothing.
			System.arraycopy(wires,n+1,wires,n,nrOfWires-n-1);
			nrOfWires--;
			fireNamedChange(decryptString(""),wire);
			updateWirePositions();
		 } catch (Exception ex) {
		 	System.out.println(nrOfWires);
			ex.printStackTrace();
		 }
	}
	
	 /**
	 * includes a new wire in the array
	 * @param wire the wire that should be added
	 */
	 public void addWireModel(WireModel wire) {
		// Appends at the end; updateWirePositions restores the sorted order. The parent is told
		// about the wire, so the item must have a parent.
		wires[nrOfWires]=wire;
		nrOfWires++;
		getParent().childWireWasAdded(wire);
		updateWirePositions();
		fireNamedChange(decryptString(""),wire);
	}
	
	 /**
	 * returns if the item contains a data object
	 * @return if yes
	 */
	 public boolean isDataObject() {
	 	// Any dataNr other than -1 counts, including 0.
	 	if (dataNr!=-1) return true;
	 	else return false;
	 }
	
	/**
	 * displays a context menu
	 * @param xPos x pos
	 * @param yPos y pos
	 * @param comp component that is being clicked on
	 */
	public void showPopup(int xPos, int yPos, Component comp) {
		// Selects this item alone before the menu is built from the selection manager's actions.
		setSingleSelection();
		JPopupMenu popupMenu = new JPopupMenu();
		
		popupMenu.add(getOutPorts().getMenu(decryptString("")));
		
		JMenuItem dataItem;
		JMenuItem editItem;
		ImageIcon exploreIcon = new ImageIcon(decryptString("")+
			File.separator+decryptString("")+
			File.separator+decryptString(""));
		
		popupMenu.add(getInPorts().getMenu(decryptString("")));
		
		// Same test as explore: a COMPLEX item with no children gets no edit entry.
		if (getType()!=COMPLEX || getChildren().size()>0) 
			{
			editItem = new JMenuItem(getSelectionManager().getAction(decryptString("")));
			editItem.setIcon(exploreIcon);
			editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,0));
			popupMenu.add(editItem);
		}
		
		// Each data child gets its own entry, which opens it through ExploreWobListener.
		Enumeration anEnum = getChildren().elements();
		while (anEnum.hasMoreElements()) {
			WobModel wob = (WobModel)anEnum.nextElement();
			if (wob.isDataObject()) {
				dataItem = new JMenuItem(decryptString("")+wob.getName());
				dataItem.setIcon(exploreIcon);
				dataItem.addActionListener(new ExploreWobListener(this,wob));
				popupMenu.add(dataItem);
			}
		}
		
		popupMenu.add(new JSeparator());
		
		editItem = new JMenuItem(getSelectionManager().getAction(decryptString("")));
		editItem.setIcon(exploreIcon);
		editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,0));
		popupMenu.add(editItem);
		
		editItem = new JMenuItem(getSelectionManager().getAction(decryptString("")));
		editItem.setIcon(exploreIcon);
		editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,0));
		popupMenu.add(editItem);
		
		popupMenu.add(new JSeparator());
		
		editItem = new JMenuItem(getSelectionManager().getAction(decryptString("")));
		editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,KeyEvent.CTRL_MASK));
		popupMenu.add(editItem);
		editItem = new JMenuItem(getSelectionManager().getAction(decryptString("")));
		editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK));
		popupMenu.add(editItem);

		editItem = new JMenuItem(getSelectionManager().getAction(decryptString("")));
		editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
		popupMenu.add(editItem);
		
		popupMenu.add(new JSeparator());
			
		editItem = new JMenuItem(getSelectionManager().getAction(decryptString("")));
		editItem.setIcon(exploreIcon);
		editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,0));
		popupMenu.add(editItem);
		
		editItem = new JMenuItem(getSelectionManager().getAction(decryptString("")));
		editItem.setIcon(exploreIcon);
		editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
		popupMenu.add(editItem);
		
		// open the menu to the left/top if it would leave the screen
		Point p = new Point(xPos,yPos);
		// Moves the click point by the menu's preferred size to get its far corner, then converts
		// it to screen coordinates. Example: on a 1280 pixel wide screen, a click at screen x 1200
		// with a 150 pixel menu gives 1350, past the edge, so the menu opens 151 pixels left of
		// the click.
		p.translate(popupMenu.getPreferredSize().width,popupMenu.getPreferredSize().height);
		SwingUtilities.convertPointToScreen(p,comp);
		boolean alignX = p.x-Toolkit.getDefaultToolkit().getScreenSize().width>0;
		boolean alignY = p.y-Toolkit.getDefaultToolkit().getScreenSize().height>0;
		
		// Each axis is shifted on its own, so a menu near the bottom right corner opens up and to
		// the left.
		popupMenu.show(comp,
			xPos-(alignX ? popupMenu.getPreferredSize().width+1 : 0),
			yPos-(alignY ? popupMenu.getPreferredSize().height+1 : 0)
		);
	}
	
	/**
	 * deletes this operator with its wires
	 * @param showDialogs whether to ask the user and to report refusals
	 * @return whether it was deleted
	 */
	public boolean delete(boolean showDialogs) {
		// Data items are never deleted; with dialogs on, a message explains the refusal.
		if (dataNr!=-1) {
			if (showDialogs) {
				JOptionPane.showMessageDialog(MainWindow.mainFrame,
					decryptString(""),decryptString(""),
					JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		// Without dialogs no confirmation is asked.
		if (showDialogs && JOptionPane.showConfirmDialog(MainWindow.mainFrame,
				decryptString(""),
				decryptString(""),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)!=JOptionPane.YES_OPTION) 
			return false;
		// Properties are told first, then the item is deselected, exports are dropped from its
		// ports and its wires removed, and only then is it taken out of its parent.
		if (getWobProperties()!=null) getWobProperties().deleteInitiated();
		getSelectionManager().setSelected(this,false);
		getInPorts().removeAllExportsFromPorts();
		getOutPorts().removeAllExportsFromPorts();
		// Always takes slot 0, so the loop ends only if each removeWire call lowers this item's
		// nrOfWires, as removeWireModel does.
		while (nrOfWires>0) {
			wires[0].removeWire();
		}
		// Needs a parent, so a root item cannot be deleted through this method.
		getParent().removeChild(this);
		if (isGfxOperator()) getOperatorAreaModel().delete();
		fireNamedChange(decryptString(""),this);
		return true;
	}
	
	public OperatorAreaModel getOperatorAreaModel() {
		return operatorAreaModel;
	}
	
	public void setOperatorAreaModel(OperatorAreaModel operatorAreaModel) {
		this.operatorAreaModel=operatorAreaModel;
		// Sets the area's back-reference; null removes the area and with it the gfx role.
		if (operatorAreaModel!=null) operatorAreaModel.setWobModel(this);
	}
	
	public WobProperties getWobProperties() {
		return wobProperties;
	}
	
	/**
	 * Called from a child's addWireModel, so listeners on the parent also learn about the new
	 * wire.
	 */
	public void childWireWasAdded(WireModel wire) {
		fireNamedChange(decryptString(""),wire);
	}
	
	public void childWireWasRemoved(WireModel wire) {
		fireNamedChange(decryptString(""),wire);
	}
	
	/**
	 * sorts the wires by direction and spreads their end points along the four sides of the icon
	 */
	public void updateWirePositions() {
		// Bubble sort of the used slots by ascending getWireAngle toward this item; the angles are
		// recomputed at every comparison.
		for (int i=nrOfWires-1;i>0;i--) {
			for (int j=0;j<i;j++) {
				if (wires[j].getWireAngle(this)>wires[j+1].getWireAngle(this)) {
					WireModel swap = wires[j];
					wires[j]=wires[j+1];
					wires[j+1]=swap;
				}
			}
		}
		// Splits the sorted wires into four runs at angle limits 25, 45, 65 and 85: side 0 takes
		// angles below 25, side 1 those from 25 to below 45, and so on. Wires at 85 or above fit
		// no run, and their end points are not set here.
		int limit=25;
		int[] sideCounts = new int[4];
		int n=0;
		for (int side=0;side<4;side++) {
			sideCounts[side]=0;
			for (;n<nrOfWires && wires[n].getWireAngle(this)<limit;n++) {
				sideCounts[side]++;
			}
			limit+=20;
		}
		int w=0;
		// Side 0 is the right edge. Points are spaced evenly, multiplying before the integer
		// division. Example: two wires at position (100,50) get y values 50+41/3 = 63 and 50+82/3
		// = 77.
		for (int k=0;k<sideCounts[0];k++) {
			wires[w].setPoint(getPosition().x+WIDTH,getPosition().y+(k+1)*HEIGHT/(sideCounts[0]+1),this);
			w++;
		}
		// Side 1 is spread along the top edge.
		for (int k=0;k<sideCounts[1];k++) {
			wires[w].setPoint(getPosition().x+(k+1)*WIDTH/(sideCounts[1]+1),getPosition().y,this);
			w++;
		}
		// Side 2 is spread along the left edge.
		for (int k=0;k<sideCounts[2];k++) {
			wires[w].setPoint(getPosition().x,getPosition().y+(k+1)*HEIGHT/(sideCounts[2]+1),this);
			w++;
		}
		// Side 3 sits at y+HEIGHT+12, below the icon's bottom edge.
		for (int k=0;k<sideCounts[3];k++) {
			wires[w].setPoint(getPosition().x+(k+1)*WIDTH/(sideCounts[3]+1),getPosition().y+HEIGHT+12,this);
			w++;
		}
	}
	
	/**
	 * shows properties for this operator
	 * @param tab the name of the tab to be selected on showing
	 */
	public void showProperties(String tab) {
		// Shows a wait cursor while the tabs are built; it is reset before the dialog is shown.
		MainWindow.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		PropertiesDialog dialog = new PropertiesDialog(this);
		
		if (getWobProperties()!=null) {
			// The properties object holds the dialog while it is open; the reference is cleared
			// again after the dialog closes.
			getWobProperties().setDialog(dialog);
			WobPropertiesPanel propertiesPanel = getWobProperties().createWobPropertiesPanel();
			if (propertiesPanel!=null) {
				// The panel's back-reference is set before it is added as a tab.
				propertiesPanel.wobModel=this;
				dialog.addTab(propertiesPanel);
				if (propertiesPanel.getAdditionalPanels()!=null) {
					Enumeration anEnum = propertiesPanel.getAdditionalPanels().elements();
					while (anEnum.hasMoreElements()) {
						dialog.addTab((PropertiesPanel)anEnum.nextElement());
					}
				}
			}
		}
		
		// Gfx operators also get the tab of their operator area.
		if (isGfxOperator())  
			dialog.addTab(getOperatorAreaModel().getPropertiesPanel());
		
		JTextField idField = new JTextField(11);
		JTextArea comment = new JTextArea(getComment(),6,30);
		comment.setLineWrap(true);
		comment.setWrapStyleWord(true);
		idField.setText(getName());
		WobNameProperties nameProperties = new WobNameProperties(this,idField,comment);
		
		nameProperties.setLayout(new FlowLayout());
		JPanel leftPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.insets=new Insets(3,3,3,3);
		leftPanel.setLayout(layout);
		
		con.anchor=GridBagConstraints.WEST;
		con.weightx=0.5;
		con.weighty=0.5;
		con.gridx=0;
		con.gridy=0;
		// Rows 0 to 3 are label and value pairs: the editable name, the plugin name, the numeric
		// id and the plugin version; row 4 stays empty.
		leftPanel.add(new JLabel(decryptString(""),SwingConstants.RIGHT),con);
		con.gridx=1;
		leftPanel.add(idField,con);
		con.gridx=0;
		con.gridy=1;
		leftPanel.add(new JLabel(decryptString(""),SwingConstants.RIGHT),con);
		JLabel label = new JLabel(WobHandler.getName(getID()));
		label.setForeground(Color.black);
		con.gridx=1;
		leftPanel.add(label,con);
		con.gridx=0;
		con.gridy=2;
		leftPanel.add(new JLabel(decryptString(""),SwingConstants.RIGHT),con);
		label = new JLabel(""+getID());
		label.setForeground(Color.black);
		con.gridx=1;
		leftPanel.add(label,con);
		con.gridx=0;
		con.gridy=3;
		leftPanel.add(new JLabel(decryptString(""),SwingConstants.RIGHT),con);
		label = new JLabel(""+WobHandler.getFastAccessData(getID()).getVersion());
		label.setForeground(Color.black);
		con.gridx=1;
		leftPanel.add(label,con);
		con.gridx=0;
		con.gridy=5;
		// Row 5 gets a larger top inset to set the comment heading apart.
		con.insets=new Insets(15,3,1,3);
		leftPanel.add(new JLabel(decryptString(""),SwingConstants.RIGHT),con);
		con.gridx=0;
		con.gridy=6;
		// The comment area spans both columns and fills horizontally.
		con.gridwidth=2;
		con.insets=new Insets(3,3,2,3);
		con.fill=GridBagConstraints.HORIZONTAL;
		JScrollPane scroll = new JScrollPane(comment);
		leftPanel.add(scroll,con);
		
		nameProperties.add(decryptString(""),leftPanel);
		dialog.addTab(nameProperties);

		// A null tab keeps the dialog's default selection.
		if (tab!=null) dialog.selectTab(tab);
		MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		MainWindow.showCenteredWindow(dialog);
		
		// After the dialog returns, the main window is repainted so changes made in it show up.
		MainWindow.mainFrame.repaint();
	
		if (getWobProperties()!=null) 
			getWobProperties().setDialog(null);
	}
	
	public void setName(String name) {
		this.name=name;
		// The explorer is only touched when the item has a node and the project has an explorer;
		// the node is moved first, only for items with a parent, and then refreshed.
		if (treeNode!=null && getProject()!=null && getProject().hasWobExplorer()) {
			if (getParent()!=null)  getProject().getWobExplorer().moveModelNode(this);
			getProject().getWobExplorer().refreshNode((TreeNode)treeNode);
		}
		fireNamedChange(decryptString(""),this);
	}
	
	public void setComment(String comment) {
		this.comment=comment;
		fireNamedChange(decryptString(""),this);
	}
	
	public String getComment() {
		return comment;
	}
	
	public String getName() {
		return name;
	}
	
	public int getDataNr() {
		return dataNr;
	}
	
	public void setDataNr(int nr) {
		dataNr=nr;
	}
	
	/**
	 * returns the id that identifies the operator from its plugin properties class
	 * @return
	 */
	public int getID() {
		return id;
	}
	
	/**
	 * DefaultMutableTreeNode shows its user object through toString, so the name is the label in
	 * the explorer tree.
	 */
	public String toString() {
		return getName();
	}
	
	/**
	 * gets the position rounded to multiples of 10
	 * @param point the original position
	 * @return the rounded position
	 */
	public Point getGridPos(Point point) {
		// Rounds each coordinate to the nearest multiple of 10, halves away from zero. The offset
		// takes the value's sign because integer division truncates toward zero. Examples: 14
		// gives 10, 15 gives 20, -14 gives -10, -15 gives -20.
		int gridX = 10;
		int gridY = 10;
		return new Point(
			(point.x+(point.x<0?-gridX/2:gridX/2))/gridX*gridX,
			(point.y+(point.y<0?-gridY/2:gridY/2))/gridY*gridY
		);
	}
	
	/**
	 * sets the position of this operator in the scene
	 * @param point the original position
	 */
	public void setPosition(Point point) {
		// Passes false, so the point snaps to the grid when snapping is on in the preferences.
		setPosition(point,false);
	}
	
	/**
	 * sets the position of this operator, snaps to the grid when "snap to grid" is selected
	 * @param point
	 * @param dontUpdateWires if true, the point is not snapped to the grid
	 */
	public void setPosition(Point point, boolean dontUpdateWires) {
		// The flag only decides about snapping; wire positions are refreshed in both cases. The
		// existing Point is changed in place, so callers holding the result of getPosition see the
		// new place.
		if (Preferences.isSnapIcons() && !dontUpdateWires) position.setLocation(getGridPos(point));
		else position.setLocation(point);
		updateWirePositions();
		Vector toUpdate = new Vector();
		// Each distinct item at the other end of a wire re-lays out its own wires too; the
		// contains check keeps an item linked by several wires from being processed twice.
		for (int i=0;i<nrOfWires;i++) {
			WobModel other = wires[i].getOtherWobModel(this);
			if (!toUpdate.contains(other)) toUpdate.addElement(other);
		}
		Enumeration anEnum = toUpdate.elements();
		while (anEnum.hasMoreElements()) {
			((WobModel)anEnum.nextElement()).updateWirePositions();
		}
		fireNamedChange(decryptString(""),this);
	}
	
	/**
	 * gets the top left position of this operator 
	 * @return
	 */
	public Point getPosition() {
		return position;
	}
	
	/**
	 * shows help for this operator
	 */
	public void showHelp() {
		WobHandler.showWobHelp(getID());
	}

	public HashSet getDependencySet() {
		// Null until the first createFileDep or createFileDep2 call.
		return dynamicFileDependencies;
	}
	
	/**
	 * creates a new wob-specific dependency
	 * and replaces any other dependency with this id
	 * @param file the file object
	 * @param depID the dependency id
	 * @param includeInLite whether the file should be included in lite versions
	 * @return the file of the new dependency
	 */
	public File createFileDep(File file, int depID, boolean includeInLite) {
		// Passes dependency type 2.
		return createFileDep(file,depID,includeInLite,2);
	}
	
	/**
	 * creates a new wob-specific dependency
	 * and replaces any other dependency with this id
	 * @param file the file object
	 * @param depID the dependency id
	 * @param includeInLite whether the file should be included in lite versions
	 * @param type the dependency type
	 * @return the file of the new dependency
	 */
	public File createFileDep(File file, int depID, boolean includeInLite, int type) {
		// Any dependency with the same depID is dropped through the iterator, which HashSet allows
		// during iteration, so at most one per id remains. Returns the file held by the new
		// dependency.
		if (dynamicFileDependencies==null) 
			dynamicFileDependencies = new HashSet();
		Iterator anEnum = dynamicFileDependencies.iterator();
		while (anEnum.hasNext()) {
			FileDependency dep = (FileDependency)anEnum.next();
			if (dep.getDepID()==depID) 
				anEnum.remove();
		}
		FileDependency dep = new FileDependency(file,depID,includeInLite,type);
		dynamicFileDependencies.add(dep);
		return dep.getFile();
	}
	
	/**
	 * creates a new wob-specific dependency from a file name
	 * and replaces any other dependency with this id
	 * @param filename the relative pathname of the file
	 * @param depID the dependency id
	 */
	public void createFileDep2(String filename, int depID) {
		if (dynamicFileDependencies==null) 
			dynamicFileDependencies = new HashSet();
		Iterator anEnum = dynamicFileDependencies.iterator();
		while (anEnum.hasNext()) {
			FileDependency dep = (FileDependency)anEnum.next();
			if (dep.getDepID()==depID) 
				anEnum.remove();
		} 
		// Builds the dependency from this item's plugin id and the file name instead of a File.
		FileDependency dep = new FileDependency(getID(),filename,depID);
		dynamicFileDependencies.add(dep);
	}
	
	public void addDescendentIDs(HashSet hash) {
		// Non-folder items add their plugin id; the set keeps each id once however many items use
		// it. Recurses through all children, folders included.
		if (getType()!=FOLDER) hash.add(new Integer(getID()));
		Enumeration anEnum = getChildren().elements();
		while (anEnum.hasMoreElements()) {
			WobModel next = (WobModel)anEnum.nextElement();
			next.addDescendentIDs(hash);
		}
	}
	
	/**
	 * removes file dependencies with a given id
	 * @param depID
	 */
	public void removeFileDep(int depID) {
		// Removes every dependency with this id; with no set there is nothing to remove.
		if (dynamicFileDependencies==null) 
			return;
		Iterator anEnum = dynamicFileDependencies.iterator();
		while (anEnum.hasNext()) {
			FileDependency dep = (FileDependency)anEnum.next();
			if (dep.getDepID()==depID) 
				anEnum.remove();
		}
	}
	
	public void removeFileDep(String filename) {
		if (dynamicFileDependencies==null) 
			return;
		Iterator anEnum = dynamicFileDependencies.iterator();
		while (anEnum.hasNext()) {
			FileDependency dep = (FileDependency)anEnum.next();
			// Matches by exact file name.
			if (dep.getFileName().equals(filename)) 
				anEnum.remove();
		}
	}
	
	/**
	 * adds all dependencies in the subtree that is described by this wob
	 * @param addTo the set
	 * @param forNativeDll whether plugin and port dependencies should be added
	 */
	public void addFileDeps(HashSet addTo, boolean forNativeDll) {
		if (dynamicFileDependencies!=null) {
			Iterator iter = dynamicFileDependencies.iterator();
			while (iter.hasNext()) {
				FileDependency dep = (FileDependency)iter.next();
				// For native packages every type except PROJECT_ONLY_DEPENDENCY is kept; otherwise
				// only the PROJECT_ONLY, DYNAMIC and NON_RESOURCE_MANAGED types are kept.
				if (forNativeDll) {
					if (dep.getType()!=FileDependency.PROJECT_ONLY_DEPENDENCY)
						addTo.add(dep);
				} else {
					if (dep.getType()!=FileDependency.PROJECT_ONLY_DEPENDENCY
							&& dep.getType()!=FileDependency.DYNAMIC_DEPENDENCY
							&& dep.getType()!=FileDependency.NON_RESOURCE_MANAGED_DEPENDENCY) continue; 
					addTo.add(dep);
				}
			}
		}
		// Called once for each item in the recursion, before its plugin dependencies are read.
		WobHandler.resetPredefDeps();
		if (forNativeDll)
			addTo.addAll(WobHandler.getPluginDependencies(getID()));
		// Each port with a non-zero argument id also adds that id's plugin dependencies.
		if (forNativeDll) {
			Vector ports = getInPorts().getPorts();
			ports.addAll(getOutPorts().getPorts());
			Enumeration anEnum = ports.elements();
			while (anEnum.hasMoreElements()) {
				Port port = (Port)anEnum.nextElement();
				if (port.getArgID()!=0)
					addTo.addAll(WobHandler.getPluginDependencies(port.getArgID()));
			}
		}
		// Recurses into all children, so the set ends up with the dependencies of the whole
		// subtree.
		Enumeration anEnum = getChildren().elements();
		while (anEnum.hasMoreElements()) {
			WobModel next = (WobModel)anEnum.nextElement();
			next.addFileDeps(addTo,forNativeDll);
		}
	}
	
	/**
	 * used internally when saving to file (the id of a class that can be called from the wob file)
	 * @param id
	 */
	public void setCustomClassID(int id) {
		customClassID=id;
	}
	
	private int getCustomClassID() {
		return customClassID;
	}
	
	/**
	 * writes the recursive serialization of this subtree to file (ids only)
	 * @param stream
	 */
	public void writeWobID(DataOutputStream stream) {
		// Writes one int per non-folder item in the same pre-order as numerate, so the n-th int
		// belongs to order number n. IOExceptions are printed and writing goes on.
		if (getType()!=FOLDER) {
			try {
				// custom operators are written as their negated class id
				if (getID()==53) 
					stream.writeInt(-getCustomClassID());
				else stream.writeInt(getID());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		Enumeration anEnum = getChildren().elements();
		while (anEnum.hasMoreElements()) {
			WobModel next = (WobModel)anEnum.nextElement();
			next.writeWobID(stream);
		}
	}
	
	/**
	 * gets all children that aren't folders
	 * @return
	 */
	private Vector getNonFolderChildren() {
		// Only direct children; the children of a folder are not included.
		Vector children = new Vector();
		Enumeration anEnum = getChildren().elements();
		while (anEnum.hasMoreElements()) {
			WobModel next = (WobModel)anEnum.nextElement();
			if (next.getType()!=FOLDER)
				children.addElement(next);
		}
		return children;
	}
	
	/**
	 * writes the recursive serialization of this subtree to file (data of the operators)
	 * @param stream
	 * @param thisRoot wires are cut at this ancestor operator
	 */
	public void writeBobData(DataOutputStream stream, WobModel thisRoot) {
		// For gfx operators, finds the nearest ancestor, starting at the parent, that is not a
		// virtual scene.
		WobModel scene = null;
		if (isGfxOperator()) {
			// the scene in which this operator is displayed
			scene=getParent();
			while (scene!=null && scene.isVirtualScene()) scene=scene.getParent();
		}
		try {
			if (getType()!=FOLDER) {
				// Record per non-folder item: type as short, scene fields, a gfx flag with area
				// fields, then child lists. writeShort keeps only the low 16 bits, so order
				// numbers above 32767 wrap.
				stream.writeShort(getType());
				
				// writes scene layer-order
				if (getType()==SCENE) {
					stream.writeShort(displayDimension.width);
					stream.writeShort(displayDimension.height);
					// A virtual scene writes -2 instead of its colour's ARGB value.
					if (isVirtualScene()) 
						stream.writeInt(-2);
					else 
						stream.writeInt(getDisplayColor().getRGB());
					Vector children = new Vector();
					Enumeration anEnum = getChildren().elements();
					while (anEnum.hasMoreElements()) {
						WobModel iter = (WobModel)anEnum.nextElement();
						if (iter.isGfxOperator())
							children.addElement(iter);
					}
					// Only gfx children are listed, sorted by LayerComparator, as a count followed
					// by their order numbers.
					Collections.sort(children,new LayerComparator(this));			
					stream.writeShort((short)children.size());
					
					anEnum = children.elements();
					while (anEnum.hasMoreElements()) {
						WobModel iter = (WobModel)anEnum.nextElement();
						stream.writeShort((short)iter.getOrderNr());
					}
				}
				
				// writes editable stuff for gfx operator
				stream.writeBoolean(isGfxOperator());
				// Area fields: x, y, width, height, opacity as float, two startup flags, the order
				// numbers of the found ancestor and of the parent, then fix point and cursor type.
				if (isGfxOperator()) {
					Rectangle rect = getOperatorAreaModel().getOperatorArea();
					stream.writeShort(rect.x);
					stream.writeShort(rect.y);
					stream.writeShort(rect.width);
					stream.writeShort(rect.height);
					stream.writeFloat((float)getOperatorAreaModel().getOpacity());
					stream.writeBoolean(getOperatorAreaModel().isActiveAtStartup());
					stream.writeBoolean(getOperatorAreaModel().isStampAtStartup());
					// Needs a non-null ancestor from the search above.
					stream.writeShort(scene.getOrderNr());
					stream.writeShort(getParent().getOrderNr());
					stream.writeShort((short)getOperatorAreaModel().getFixPoint());
					stream.writeShort((short)getOperatorAreaModel().getCursorType());
				}
				
				// writes stuff needed for non-terminal operators
				Vector fileChildren=getNonFolderChildren();
				if (getType()==COMPLEX || getType()==SCENE) {
					// A COMPLEX item writes its data children by dataNr 0, 1, and so on, then the
					// rest. Example: X with dataNr 1, Y with -1 and Z with 0 give count 3, then Z,
					// X, Y.
					if (getType()==COMPLEX) {
						// data items first, in the order of their data nrs
						stream.writeShort(fileChildren.size());
						for (int i=0;i<fileChildren.size();i++) {
							Enumeration childEnum = fileChildren.elements();
							while (childEnum.hasMoreElements()) {
								WobModel iter = (WobModel)childEnum.nextElement();
								if (iter.getDataNr()==i)
									stream.writeShort(iter.getOrderNr());
							}
						}
						Enumeration childEnum = fileChildren.elements();
						while (childEnum.hasMoreElements()) {
							WobModel iter = (WobModel)childEnum.nextElement();
							if (iter.dataNr==-1)
								stream.writeShort(iter.getOrderNr());
						}
                    } else {
                        // A scene lists all non-folder children in child order.
                        stream.writeShort(fileChildren.size());
                        Enumeration childEnum = fileChildren.elements();
                        while (childEnum.hasMoreElements()) {
							stream.writeShort(((WobModel)childEnum.nextElement()).getOrderNr());   
                        }
                    }
				}
			}
			// Each true out wire becomes three shorts: source port number, target item's order
			// number and target port number, all read from original ports.
			if (getType()==COMPLEX || getType()==SCENE) {
				// writes trueOutWires
				Vector vec = getTrueOutWires(thisRoot);
				stream.writeShort(vec.size());
				Enumeration vecEnum = vec.elements();
				while (vecEnum.hasMoreElements()) {
					WireModel wire = (WireModel)vecEnum.nextElement();
					stream.writeShort(wire.getSourcePort().getOriginal().getPortNr());
					stream.writeShort(wire.getTargetPort().getOriginal().getPortBundle().getWobModel().getOrderNr());
					stream.writeShort(wire.getTargetPort().getOriginal().getPortNr());
				}
			}
			// Plugin data follows the wires, only for COMPLEX and SCENE items.
			if ((getType()==COMPLEX || getType()==SCENE) && getWobProperties()!=null) 
				getWobProperties().writeData(stream);
			// The recursion covers folders too: they write nothing themselves, but their children
			// do, in child order. An IOException ends the rest of this subtree and is printed.
			Enumeration anEnum = getChildren().elements();
			while (anEnum.hasMoreElements()) {
				WobModel next = (WobModel)anEnum.nextElement();
				next.writeBobData(stream,thisRoot);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * switches a scene to a virtual scene or back
	 * @param virtual
	 */
	public void setToVirtualScene(boolean virtual) {
		// Turning on creates a pixel-changing operator area if missing; the resize flags are set
		// again after the block, so an existing area is locked in size too. Export and import
		// scene ports are rebuilt either way.
		if (virtual) {
			if (getOperatorAreaModel()==null) {
				OperatorAreaModel area = new OperatorAreaModel(this);
				setOperatorAreaModel(area);
				area.setToPixelChanger(true);
				getOperatorAreaModel().setVerticallyResizable(false);
				getOperatorAreaModel().setHorizontallyResizable(false);
			}
			getOperatorAreaModel().setVerticallyResizable(false);
			getOperatorAreaModel().setHorizontallyResizable(false);
			
			getOutPorts().createScenePorts(false,false);
			getInPorts().createScenePorts(true,false);
		} else {
			// Removing the area makes the item a non-gfx operator, so isVirtualScene turns false
			// as well.
			setOperatorAreaModel(null);
			getOutPorts().createScenePorts(false,true);
			getInPorts().createScenePorts(true,true);
		}
	}
		
	/**
	 * create the wob data file
	 * @param dataFile where to write
	 * @param fileOnly written as last flag of the file
	 */
	public void generateDataFile(File dataFile, boolean fileOnly) {
		// Numbers the tree first so that order numbers in the file match; the result is the count
		// of non-folder items.
		int nrOfItems = numerate(0);
		
		DataOutputStream stream=null;
		try {
			stream = new DataOutputStream(new FileOutputStream(dataFile));
		} catch (IOException ex) {
			ex.printStackTrace();
			return; // the data file cannot be written (its name is hidden): there is nothing to write to
		}
		try {
			// Header: a float format marker, the serial id (empty when a restricted operator is
			// used), a license flag, the dynamically loaded resource names after their count, the
			// frame period and the item count.
			stream.writeFloat(1.1f);
			
			stream.writeUTF(getLicensedSerialId());
			stream.writeBoolean(MainWindow.licenseType == 3);
			
			Vector vector = getProject().getResourceManager().getDynaloadResources();
			stream.writeShort(vector.size());
			Enumeration anEnum = vector.elements();
			while (anEnum.hasMoreElements()) {
				stream.writeUTF(anEnum.nextElement().toString());
			}
			// Frame period in whole milliseconds, truncated. Example: 25 fps gives 40, 30 fps
			// gives 33.
			stream.writeLong((long)(1000.0d/getProject().getFrameRate()));
			
			stream.writeInt(nrOfItems);
			
			// Ids for all items come before any operator data.
			writeWobID(stream);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// the root is written without its operator area
		OperatorAreaModel model = operatorAreaModel;
		// Without its area the root is not a gfx operator, so writeBobData neither searches for an
		// ancestor nor writes area fields for a root that has no parent. The area is put back
		// right after.
		operatorAreaModel=null;
		
		writeBobData(stream,this);
		
		operatorAreaModel=model;
		try {
			// A trailing flag ends the file.
			stream.writeBoolean(fileOnly);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			stream.flush();
			stream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * gets the serial id of the current user for bundling with the created application;
	 * returns an empty serial id if an operator with a restricted license is used
	 */
	private String getLicensedSerialId() {
		// Starts from the user's serial id and clears it if any plugin id used in the subtree has
		// one particular license value. Each call walks the whole tree again.
		String licensedSerialId = MainWindow.getSerialID();
		HashSet set = new HashSet();
		addDescendentIDs(set);
		Iterator iter = set.iterator();
		boolean flag = false;
		while (iter.hasNext()) {
			int id =((Integer)iter.next()).intValue();
			if (WobHandler.getLicense(id).equals(decryptString(""))) flag=true;
		}
		if (flag) licensedSerialId = "";
		return licensedSerialId;
	}

	/**
	 * creates the application; the dependencies are compressed into a jar file if specified
	 * @param targetDir the target directory
	 * @param filename the filename
	 * @param packJar if the dependencies should be compressed into a jar file
	 * @param type the kind of application (1 to 4)
	 * @param fileOnly passed on to the data file
	 */
	public boolean createApplicationFiles(File targetDir, String filename, boolean packJar, int type, boolean fileOnly) {
		// Type values 1 to 4 select which extra files, manifest entries and launcher files are
		// packaged.
		int dllPac = 1;
		int dllPacJar = 2;
		int debugVersion = 3;
		int normalVersion = 4;
		
		// the target dir is created
		try {
			targetDir.mkdirs();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// the file that contains the whole wob tree
		File dataFile = new File(decryptString("")+File.separator+decryptString(""));
		
		// Resets the predefined dependencies and refreshes resources before the data file is
		// written and dependencies are collected.
		WobHandler.resetPredefDeps();
		
		getProject().getResourceManager().refreshResources();
		
		generateDataFile(dataFile,fileOnly);
		
		// A HashSet collects the files to ship, so duplicates are judged by FileDependency's
		// equals and hashCode.
		HashSet appletDlls = new HashSet();
		appletDlls.add(new FileDependency(dataFile,0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		// The files added here depend on the application type.
		if (type==dllPac) {
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
		} else if (type==dllPacJar) {
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
		} else if (type==debugVersion) {
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
		} else if (type==normalVersion) {
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
		}
		
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		// This extra file is added when the serial id is empty or the license type is 3.
		if (getLicensedSerialId().equals("") || MainWindow.licenseType==3)
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		// Adds the subtree's own dependencies, with plugin and port dependencies included.
		addFileDeps(appletDlls,true);
		
		int nrOfDynFiles = 0;
		// Drops two files by name and counts files with a certain suffix.
		Iterator it = appletDlls.iterator();
		while (it.hasNext()) {
			FileDependency dep = (FileDependency)it.next();
			String file = dep.getFile().getName();
			if (file.equals(decryptString("")) || file.equals(decryptString("")))
				it.remove();
			if (file.toLowerCase().endsWith(decryptString("")))
				nrOfDynFiles++;
		}
		// Two more files are added only when at least one file with that suffix is present.
		if (nrOfDynFiles>0) {
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
		}
		File propFile = new File(decryptString("")+File.separator+decryptString(""));
		// Scans this item and all its descendants for plugin id 55.
		Vector scenes = new Vector();
		scenes.addElement(this);
		addDescendants(scenes);
		try {
			DataOutputStream outp = new DataOutputStream(
				new FileOutputStream(propFile));
			Properties props = new Properties();
			Enumeration scenesIter = scenes.elements();
			while (scenesIter.hasMoreElements()) {
				WobModel wob = (WobModel)scenesIter.nextElement();
				if (wob.getID()==55) {
					WobProperties properties = wob.getWobProperties();
					try {
						// The getters are looked up by name with no parameters; reflection treats
						// a null parameter-type array and a null argument array as empty. A
						// failure for one item is printed and the others go on.
						if (((Boolean)properties.getClass().
								getMethod(decryptString(""),null).invoke(
								properties,null)).booleanValue()
								) {
						
							String label = (String)properties.
								getClass().getMethod(decryptString(""),null).
									invoke(properties,null);
							String password = (String)properties.
								getClass().getMethod(decryptString(""),null).
									invoke(properties,null);
							String loaderName = (String)properties.
								getClass().getMethod(decryptString(""),null).
									invoke(properties,null);
							
							// The key is the label; the value joins the loader name to the
							// password.
							props.setProperty(label,loaderName+
								decryptString("")+password+"");
						} 						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}	
			}	
			props.store(outp,"");
			outp.flush();
			outp.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The properties file is added to the package after the write attempt, whether or not it
		// succeeded.
		appletDlls.add(new FileDependency(propFile,0,false));
		
		Properties properties = new Properties();
		// Width and height come from the root's display dimension, which only scenes set.
		String appletWidth = ""+(getDisplayDimension().width);
		properties.setProperty(decryptString(""),appletWidth);
		String appletHeight = ""+(getDisplayDimension().height);
		properties.setProperty(decryptString(""),appletHeight);
		properties.setProperty(decryptString(""),"");
		properties.setProperty(decryptString(""),decryptString(""));
		properties.setProperty(decryptString(""),getLicensedSerialId());
		properties.setProperty(decryptString(""),decryptString(""));
		properties.setProperty(decryptString(""),filename);
		File propFile2 = new File(decryptString("")+File.separator+
				decryptString(""));
		try {
			OutputStream outp = new BufferedOutputStream(new FileOutputStream(propFile2));
			properties.store(outp,"");
			outp.flush();
			outp.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		appletDlls.add(new FileDependency(propFile2,0,false));

		
		// With packJar the dependencies go into one jar; otherwise each file is copied to the
		// target directory.
		if (packJar) {
			String saveName;

			if (dllPac == type) saveName = decryptString("");
			else if (dllPacJar==type) saveName = decryptString("");
			else if (debugVersion==type) saveName = decryptString("");
			else saveName = decryptString("");
			// the jar file
			File audioFile = new File(targetDir,filename+""+saveName+
				decryptString(""));
			JarOutputStream stream = null;
			try {
				// The manifest's main class depends on the type; the debug type sets two other
				// attributes instead.
				Manifest manifest = new Manifest();
				Attributes mainAtts = manifest.getMainAttributes();
				mainAtts.putValue(Attributes.Name.MANIFEST_VERSION.toString(),decryptString(""));
				if (type==dllPac) mainAtts.putValue(Attributes.Name.MAIN_CLASS.toString(),decryptString(""));
				else if (type==dllPacJar) mainAtts.putValue(Attributes.Name.MAIN_CLASS.toString(),decryptString(""));
				else if (type==normalVersion) mainAtts.putValue(Attributes.Name.MAIN_CLASS.toString(),decryptString(""));
				else if (type==debugVersion) {
					mainAtts.putValue(decryptString(""),decryptString(""));
					mainAtts.putValue(decryptString(""),
						decryptString(""));
				} 
				stream = new JarOutputStream(
					new BufferedOutputStream(
					new FileOutputStream(audioFile)),
					manifest);
			} catch (Exception ex) {
				// Only a failure to create the jar returns false; later failures are printed and
				// the method still returns true.
				JOptionPane.showMessageDialog(null,decryptString(""),decryptString(""),JOptionPane.ERROR_MESSAGE);
				return false;
			}
			Iterator dllIter3 = appletDlls.iterator();
			while (dllIter3.hasNext()) {
				FileDependency dep = (FileDependency)dllIter3.next();
				// Every collected file goes into the jar, including the data file and both
				// properties files.
				ZipUtils.addFileToZip(dep.getFile(),stream);
			}
			try {
				stream.flush();
				stream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				// After the jar, each type copies its own launcher file into the target; the debug
				// type also zips one file, and the normal type zips a prepared folder.
				if (dllPac==type) {
					FileCopier.copy(new File(MainWindow.programFolder,
							decryptString("")+File.separator+decryptString("")),
							new File(targetDir,decryptString("")));
					return true;
				}
				if (dllPacJar==type) {
					FileCopier.copy(new File(MainWindow.programFolder,
							decryptString("")+File.separator+decryptString("")),
							new File(targetDir,decryptString("")));
					return true;
				}
				if (debugVersion==type) {
					FileCopier.copy(new File(MainWindow.programFolder,
							decryptString("")+File.separator+decryptString("")),
							new File(targetDir,decryptString("")));
					propFile = new File(MainWindow.programFolder,
							decryptString("")+File.separator+decryptString(""));
					File zipFile = new File(targetDir,decryptString(""));
					OutputStream baos = new BufferedOutputStream(new FileOutputStream(
							zipFile));
					ZipOutputStream zipOut = new ZipOutputStream(baos);
					ZipUtils.addFileToZip(propFile,zipOut);
					zipOut.flush();
					zipOut.close();
					baos.close();
					return true;
				}
				if (normalVersion==type) {
					FileCopier.copy(new File(MainWindow.programFolder,
							decryptString("")+File.separator+decryptString("")),
							new File(targetDir,decryptString("")));
					File folder = new File(MainWindow.programFolder,
							decryptString("")+File.separator+decryptString(""));
					// A file is copied into the folder under the program folder before the whole
					// folder is zipped.
					FileCopier.copy(new File(MainWindow.programFolder,
							decryptString("")+File.separator+decryptString("")),
							new File(folder,decryptString("")+File.separator+decryptString("")));
					File zipFile = new File(targetDir,decryptString(""));
					
					OutputStream baos = new BufferedOutputStream(new FileOutputStream(
							zipFile));
					ZipOutputStream zipOut = new ZipOutputStream(baos);
					ZipUtils.addDirectoryToZip(folder,folder,zipOut);
					zipOut.flush();
					zipOut.close();
					baos.close();
				}
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				return true;
			}
		}
		// Without packJar each dependency is copied; a failed copy is printed and the rest go on.
		it = appletDlls.iterator();
		while (it.hasNext()) {
			FileDependency dep = (FileDependency)it.next();
			try {
				FileCopier.copy(dep.getFile(),targetDir);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * creates the files required for running the applet
	 * @param targetDirectory the target directory
	 * @param filename the name for the html file and the applet
	 * @param appletCodeName the name of the library directory
	 * @param packJar if true, the dependencies are copied as they are
	 * @param toAppletOnly if true, the data archive is scrambled
	 */
	public boolean createAppletFiles(File targetDirectory, String filename, String appletCodeName, boolean packJar, boolean toAppletOnly) {
		File directory;
		// Both branches use the target directory.
		if (packJar) {
			directory = targetDirectory;
		} else {
			directory = targetDirectory;
		}
		
		// A subdirectory for archives and a library directory named after appletCodeName, both
		// created up front.
		File dllDirectory = new File(directory,decryptString(""));
		File libDirectory = new File(directory,appletCodeName);
		try {
			targetDirectory.mkdirs();
			directory.mkdirs();
			dllDirectory.mkdirs();
			libDirectory.mkdirs();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		File dataFile = new File(decryptString("")+
				File.separator+decryptString(""));
		
		WobHandler.resetPredefDeps();
		
		getProject().getResourceManager().refreshResources();
		
		// The data file's trailing flag is the packJar value.
		generateDataFile(dataFile,packJar);
		
		HashSet appletDlls = new HashSet();
		appletDlls.add(new FileDependency(dataFile,0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		if (getLicensedSerialId().equals("") || MainWindow.licenseType==3)
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
				decryptString("")+File.separator+decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		appletDlls.add(new FileDependency(new File(decryptString("")+File.separator+decryptString(""),
				decryptString("")),0,false));
		// Collects the subtree's dependencies as createApplicationFiles does, plugin and port
		// dependencies included.
		addFileDeps(appletDlls,true);
		
		int nrOfDynFiles = 0;
		Iterator it = appletDlls.iterator();
		while (it.hasNext()) {
			FileDependency dep = (FileDependency)it.next();
			String file = dep.getFile().getName();
			if (file.equals(decryptString("")) || file.equals(decryptString("")))
				it.remove();
			if (file.toLowerCase().endsWith(decryptString("")))
				nrOfDynFiles++;
		}
		if (nrOfDynFiles>0) {
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
			appletDlls.add(new FileDependency(new File(MainWindow.programFolder,
					decryptString("")+File.separator+decryptString("")),0,false));
		}
		
		// Without packJar the files are split up: a runtime and a library archive, an archive for
		// each large plugin, one zip for leftover jars and an in-memory data archive; the
		// remaining files are copied to the library directory.
		if (!packJar) {
			File[] runtimeFiles = {
				new File(MainWindow.programFolder,decryptString("")+File.separator+decryptString("")),
				new File(MainWindow.programFolder,decryptString("")+File.separator+decryptString("")),
				new File(MainWindow.programFolder,decryptString("")+File.separator+decryptString("")),
				new File(decryptString("")+File.separator+decryptString("")+File.separator+decryptString("")),
				new File(decryptString("")+File.separator+decryptString("")+File.separator+decryptString(""))
			};
			File[] libraryFiles = {
				new File(MainWindow.programFolder,decryptString("")+File.separator+decryptString("")),
				new File(MainWindow.programFolder,decryptString("")+File.separator+decryptString("")),
				new File(MainWindow.programFolder,decryptString("")+File.separator+decryptString("")),
				new File(MainWindow.programFolder,decryptString("")+File.separator+decryptString("")),
				new File(MainWindow.programFolder,decryptString("")+File.separator+decryptString("")),
				new File(MainWindow.programFolder,decryptString("")+File.separator+decryptString("")),
				new File(decryptString("")+File.separator+decryptString("")+File.separator+decryptString("")),
				new File(decryptString("")+File.separator+decryptString("")+File.separator+decryptString("")),
				new File(decryptString("")+File.separator+decryptString("")+File.separator+decryptString("")),
				new File(decryptString("")+File.separator+decryptString("")+File.separator+decryptString("")),
				new File(decryptString("")+File.separator+decryptString("")+File.separator+decryptString("")),
				new File(decryptString("")+File.separator+decryptString("")+File.separator+decryptString(""))
			};
			Vector archives = new Vector();
			HashSet archivedFiles = new HashSet();
			String runtimeArchiveName = decryptString("");
			HashSet runtimeSet = new HashSet();
			// Every file placed in an archive is also recorded in archivedFiles, so later steps do
			// not pack it again.
			for (int i=0;i<runtimeFiles.length;i++) {
				runtimeSet.add(runtimeFiles[i]);
				archivedFiles.add(runtimeFiles[i]);
			}
			File runtimeArchive = createZipFile(dllDirectory,runtimeSet,runtimeArchiveName);
			archives.addElement(runtimeArchive);
			String libraryArchiveName = decryptString("");
			HashSet librarySet = new HashSet();
			for (int i=0;i<libraryFiles.length;i++) {
				librarySet.add(libraryFiles[i]);
				archivedFiles.add(libraryFiles[i]);
			}
			File libraryArchive = createZipFile(dllDirectory,librarySet,libraryArchiveName);
			archives.addElement(libraryArchive);
			
			// operators with large dependencies get an archive of their own
			HashSet handledWobIDs = new HashSet();
			Hashtable wobArchives = new Hashtable();
			Iterator depIter = appletDlls.iterator();
			while (depIter.hasNext()) {
				FileDependency dep = (FileDependency)depIter.next();
				// Each plugin id is handled once, at its first plugin dependency.
				if (dep.getType()==FileDependency.PLUGIN_DEPENDENCY && !handledWobIDs.contains(new Integer(dep.getWobID()))) {
					int wobID = dep.getWobID();
					HashSet wobDeps = WobHandler.getFastAccessData(wobID).getPluginDependencies();
					int wobSize = 0;
					HashSet wobFiles = new HashSet();
					Iterator wobDepIter = wobDeps.iterator();
					while (wobDepIter.hasNext()) {
						File wobFile = ((FileDependency)wobDepIter.next()).getFile();
						wobFiles.add(wobFile);
						wobSize = (int)(wobSize+wobFile.length());
					}
					// Plugins whose dependency files total more than 15000 bytes get an archive of
					// their own. Example: three files of 6000 bytes sum to 18000 and are archived
					// separately; two such files (12000) are not.
					if (wobSize>15000) {
						// The archive name is the plugin name with spaces turned into underscores,
						// followed by its version.
						File wobArchive = createZipFile(dllDirectory,wobFiles,
								WobHandler.getName(wobID).replace(' ','_')+""
								+WobHandler.getFastAccessData(wobID).getVersion()+decryptString(""));
						archivedFiles.addAll(wobFiles);
						archives.addElement(wobArchive);
						wobArchives.put(WobHandler.getName(wobID),wobArchive);
					}
					handledWobIDs.add(new Integer(dep.getWobID()));
				}
			}
			
			// jars that are not in any archive yet
			HashSet remainingJars = new HashSet();
			File remainingJarsFile = new File(libDirectory,decryptString(""));
			depIter = appletDlls.iterator();
			while (depIter.hasNext()) {
				// Whether a jar is already archived is judged by file name, not by path.
				File file = ((FileDependency)depIter.next()).getFile();
				if (file.getName().endsWith(decryptString(""))) {
					boolean archived = false;
					Iterator archivedIter = archivedFiles.iterator();
					while (archivedIter.hasNext()) {
						if (((File)archivedIter.next()).getName().equals(file.getName())) archived=true;
					}
					if (!archived) remainingJars.add(file);
				}
			}
			// The leftover jar zip is only written when such jars exist.
			if (remainingJars.size()>0) {
				try {
					FileOutputStream fileStream = new FileOutputStream(remainingJarsFile);
					ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(remainingJarsFile)));
					Iterator jarIter = remainingJars.iterator();
					while (jarIter.hasNext()) {
						ZipUtils.addFileToZip((File)jarIter.next(),zip);
					}
					zip.flush();
					zip.close();
					fileStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			File markerFile = new File(libDirectory,decryptString(""));
			try {
				markerFile.createNewFile();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// everything else goes into the data archive
			ZipOutputStream dataZip = null;
			File dataArchive = new File(libDirectory,decryptString(""));
			// The data archive is built in memory so it can be transformed as a whole before it is
			// written.
			ByteArrayOutputStream dataBytes = new ByteArrayOutputStream();
			try {
				dataZip = new ZipOutputStream(dataBytes);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			long copiedSize = 0L;
			depIter = appletDlls.iterator();
			while (depIter.hasNext()) {
				FileDependency dep = (FileDependency)depIter.next();
				File file = dep.getFile();
				// Files that are archived, have a certain suffix or are managed resources skip the
				// data archive and, unless excluded by suffix or name, are copied loose; one
				// particular file name always goes into the data archive.
				if (!file.getName().equals(decryptString("")) && (archivedFiles.contains(file)
						|| file.getName().endsWith(decryptString(""))
						|| getProject().getResourceManager().getResourceType(file.getName())!=0)) {
					if (!file.getName().endsWith(decryptString(""))
							&& !file.getName().equalsIgnoreCase(decryptString(""))
							&& !file.getName().equalsIgnoreCase(decryptString(""))) {
						try {
							copiedSize+=dep.getFile().length();
							FileCopier.copy(dep.getFile(),libDirectory);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					continue;
				}
				ZipUtils.addFileToZip(file,dataZip);
			}
			try {
				dataZip.flush();
				dataZip.close();
				byte[] data = dataBytes.toByteArray();
				// With toAppletOnly every byte is XORed with 0xaa; XORing again with the same
				// value gives back the zip.
				if (toAppletOnly) {
					for (int i=0;i<data.length;i++) {
						data[i]^=0xaa;
					}
				}
				FileOutputStream dataOut = new FileOutputStream(dataArchive);
				dataOut.write(data);
				dataOut.flush();
				dataOut.close();
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null,decryptString(""),
						decryptString(""),JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
			}
			// The sizes below are read from the files on disk after writing.
			long dataArchiveSize = dataArchive.length();
			File htmlFile = new File(targetDirectory,filename+decryptString(""));
			String archiveList = "";
			boolean first = true;
			Enumeration archiveEnum = archives.elements();
			while (archiveEnum.hasMoreElements()) {
				File archive = (File)archiveEnum.nextElement();
				if (!first) archiveList=archiveList+"";
				first=false;
				archiveList=archiveList+decryptString("")+archive.getName();
			}
			if (remainingJars.size()>0) archiveList=archiveList+""+filename+decryptString("");
			String archiveName = archiveList+"";
			
			// size report
			long downloadSize = dataArchiveSize+remainingJarsFile.length();
			archiveEnum = archives.elements();
			while (archiveEnum.hasMoreElements()) {
				downloadSize+=((File)archiveEnum.nextElement()).length();
			}
			long totalSize = copiedSize+downloadSize;
			long libraryArchiveSize = libraryArchive.length();
			long runtimeArchiveSize = runtimeArchive.length();
			long jarsSize = remainingJars.size()==0 ? 0L : remainingJarsFile.length();
			// Kilobytes with one decimal, truncated: bytes*10/1024 in long arithmetic, then
			// divided by 10.0. Example: 1500 bytes give 14, shown as 1.4.
			String copiedSizeStr = ""+(copiedSize*10L/1024L/10.0)+decryptString("");
			String archivesSizeStr = ""+((libraryArchiveSize+runtimeArchiveSize)*10L/1024L/10.0)+decryptString("");
			String dataSizeStr = ""+((jarsSize+dataArchiveSize)*10L/1024L/10.0)+decryptString("");
			String downloadSizeStr = ""+(downloadSize*10L/1024L/10.0)+decryptString("");
			String totalSizeStr = ""+(totalSize*10L/1024L/10.0)+decryptString("");
			String report = decryptString("");
			report=report+decryptString("")+downloadSizeStr+decryptString("");
			report=report+decryptString("")+totalSizeStr+decryptString("");
			report=report+decryptString("");
			report=report+decryptString("")+archivesSizeStr+decryptString("");
			Enumeration wobArchiveEnum = wobArchives.keys();
			while (wobArchiveEnum.hasMoreElements()) {
				String wobName = wobArchiveEnum.nextElement().toString();
				long wobArchiveSize = ((File)wobArchives.get(wobName)).length();
				String wobArchiveSizeStr = ""+(wobArchiveSize*10L/1024L/10.0)+decryptString("");
				report=report+wobName+decryptString("")+wobArchiveSizeStr+decryptString("");
			}
			report=report+decryptString("")+dataSizeStr+decryptString("");
			report=report+decryptString("")+copiedSizeStr+decryptString("");
			report=report+decryptString("");
			// estimated download times for several connection speeds
			report=report+decryptString("")+(downloadSize*80L/56000L/10.0)+decryptString("");
			// Each time is bytes*80/rate/10.0, that is bytes*8/rate seconds truncated to one
			// decimal with the rate in bits per second. Example: 100000 bytes at 56000 give 142,
			// shown as 14.2.
			report=report+decryptString("")+(downloadSize*80L/128000L/10.0)+decryptString("");
			report=report+decryptString("")+(downloadSize*80L/512000L/10.0)+decryptString("");
			report=report+decryptString("")+(downloadSize*80L/2000000L/10.0)+decryptString("");
			report=report+decryptString("");
			try {
				DataOutputStream outs = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(
						new File(libDirectory,decryptString("")))));
				// writeBytes keeps only the low eight bits of each char, so the report must use
				// single-byte characters.
				outs.writeBytes(report);
				outs.flush();
				outs.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String page = decryptString("");
			page=page+decryptString("");
			page=page+decryptString("")+filename+decryptString("");
			page=page+decryptString("");
			page=page+decryptString("");
			// The applet part returned by writeHtmlDocument is reused in the second page after
			// replacements.
			String appletParams = writeHtmlDocument(htmlFile,filename,archiveName,"",filename,false)
					.replaceAll("",decryptString("")).replaceAll("",decryptString(""))
					.replaceAll(decryptString(""),decryptString(""));
			page=page+decryptString("");
			page=page+appletParams;
			page=page+decryptString("");
			page=page+decryptString("");
			try {
				DataOutputStream outs = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(
						new File(libDirectory,decryptString("")))));
				outs.writeBytes(page);
				outs.flush();
				outs.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			// With packJar all files are copied loose, and the html page is written with makeExe
			// set.
			it = appletDlls.iterator();
			while (it.hasNext()) {
				FileDependency dep = (FileDependency)it.next();
				try {
					FileCopier.copy(dep.getFile(),libDirectory);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			writeHtmlDocument(new File(decryptString("")+File.separator+decryptString("")),
					filename,"","","",true);
		}
		try {
			// In both cases one more file is copied into the archive directory.
			FileCopier.copy(new File(decryptString("")+File.separator+decryptString("")
					+File.separator+decryptString("")),dllDirectory);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns true in every case.
		return true;
	}
	
	/**
	 * writes an html page for running the applet
	 * @param fileToSave the html file to write
	 * @param fileName name of the application
	 * @param archiveName the archive list of the applet
	 * @param startupText
	 * @param appletCodeName
	 * @param makeExe
	 * @return the applet part of the page
	 */
	private String writeHtmlDocument(File fileToSave, String fileName, String archiveName, String startupText, String appletCodeName, boolean makeExe) {
		
		String startString = ""+decryptString("")+fileName+decryptString("");
		
		String addHeader = decryptString("");
		// A suffix is appended to appletCodeName unless it is empty or already ends with it.
		if (!appletCodeName.equals("") && !appletCodeName.endsWith("")) appletCodeName=appletCodeName+"";
		
		// The applet size comes from the root's display dimension.
		addHeader=addHeader+decryptString("")+getDisplayDimension().width+""
				+decryptString("")+getDisplayDimension().height+""
				+decryptString("")+fileName+""
				+decryptString("")+decryptString("")+startupText+""
				+decryptString("");
		addHeader=addHeader+decryptString("");
		addHeader=addHeader+decryptString("")+archiveName+decryptString("");
		
		// the parameter depends on the license
		String licenseParam = "";
		// Exactly one of four parameters: an empty serial id takes precedence, then license types
		// 1 and 3, otherwise a default.
		if (getLicensedSerialId().equals("")) licenseParam=licenseParam+decryptString("");
		else if (LicenseWindow.getLicenseType()==1) licenseParam=licenseParam+decryptString("");
		else if (LicenseWindow.getLicenseType()==3) licenseParam=licenseParam+decryptString("");
		else licenseParam=licenseParam+decryptString("");
		addHeader=addHeader+licenseParam+decryptString("");
		addHeader=addHeader+decryptString("");
		addHeader=addHeader+decryptString("")+appletCodeName+decryptString("");
		addHeader=addHeader+decryptString("")+getLicensedSerialId()+decryptString("");
		
		Vector scenes = new Vector();
		scenes.addElement(this);
		addDescendants(scenes);
		String labels="";
		Enumeration scenesIter = scenes.elements();
		while (scenesIter.hasMoreElements()) {
			WobModel wob = (WobModel)scenesIter.nextElement();
			// Items with plugin id 55 whose boolean getter returns true add a label and password
			// parameter; a non-empty trimmed loader name also adds a label entry.
			if (wob.getID()==55) {
				WobProperties properties = wob.getWobProperties();
				try {
					if (((Boolean)properties.getClass().
							getMethod(decryptString(""),null).invoke(
							properties,null)).booleanValue()
							) {
					
						String label = (String)properties.
							getClass().getMethod(decryptString(""),null).
								invoke(properties,null);
						String password = (String)properties.
							getClass().getMethod(decryptString(""),null).
								invoke(properties,null);
						String loaderName = ((String)properties.
							getClass().getMethod(decryptString(""),null).
								invoke(properties,null)).trim();
						addHeader=addHeader+decryptString("")+label+decryptString("")+password+decryptString("");
						if (!loaderName.equals(""))
							labels=labels+label+decryptString("")+loaderName+decryptString("");
					} 						
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}	
		}
		addHeader=addHeader+decryptString("");
		String appletParams = addHeader+decryptString("");
		// The label block is added only when at least one loader name was found.
		if (!labels.equals("")) {
			appletParams=appletParams+decryptString("");
			appletParams=appletParams+labels;
			appletParams=appletParams+decryptString("");
		}
		String html=startString+appletParams;
		
		String htmlCode="";
		// Any item's properties can add html through createHtmlCode; a null result adds nothing.
		Enumeration wobIter = scenes.elements();
		while (wobIter.hasMoreElements()) {
			WobModel wob = (WobModel)wobIter.nextElement();
			if (wob.getWobProperties()!=null) {
				String code = wob.getWobProperties().createHtmlCode(fileName);
				if (code!=null) htmlCode=htmlCode+code;
			}
		}
		if (!htmlCode.equals("")) {
			html=html+decryptString("");
			html=html+htmlCode;
			html=html+decryptString("");
		}
		// Formatted with the default pattern of SimpleDateFormat for the default locale.
		String date = new SimpleDateFormat().format(new Date());
		// makeExe chooses a short footer; otherwise the footer names the file, the date and
		// appletCodeName.
		if (makeExe) {
			html=html+decryptString("");
		} else {
			html=html+decryptString("")+fileName+decryptString("")+date
					+decryptString("")+appletCodeName+decryptString("")
					+decryptString("")+appletCodeName+decryptString("")
					+decryptString("");
			html=html+decryptString("");
		}
		html=html+decryptString("");
		DataOutputStream outs=null;
		try {
			outs=new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileToSave)));
			// Written with writeBytes, which keeps only the low byte of each char. Errors are
			// printed, and the parameters are returned anyway.
			outs.writeBytes(html);
			outs.flush();
			outs.close();
		} catch (IOException ex) {
			System.out.println(ex);
		}
		
		// Returns only the applet parameters, without the page start and the plugin html.
		return appletParams;
	}
	
	/**
	 * Zips the given files into dir/filename. On any failure an error dialog is shown and null is
	 * returned.
	 */
	private File createZipFile(File dir, HashSet files, String filename) {
		File out = new File(dir,filename);
		try {
			try {
				dir.mkdirs();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ZipOutputStream stream = new ZipOutputStream(
				new BufferedOutputStream(new FileOutputStream(out)));
			Iterator anEnum = files.iterator();	
			while (anEnum.hasNext()) {
				File f = (File)anEnum.next();
				ZipUtils.addFileToZip(f,stream);
			}
			stream.flush();
			stream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null,decryptString(""),
				decryptString(""),JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return out;
	}
	
	/**
	 * starts the test environment
	 */
	public void viewTestApplet(boolean applet, boolean withBreakPoints) {
		System.gc();
		// Only one test viewer exists at a time; the old one is closed first.
		if (viewer!=null) viewer.close();
		
		File root = new File(decryptString(""));
		
		String filename = decryptString("");
		// Applet mode builds the files with packJar true, so they are copied loose, then opens the
		// page in the browser.
		if (applet) {
			try {
				// make temporary test files in the tmp dir
				createAppletFiles(root, filename, "",true,false);
				
				Preferences.openInBrowser(new File(decryptString("")+
					File.separator+decryptString("")).toURL());		
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			try {
				// Application mode uses type 1 without a jar, so the files are copied loose and
				// the type only affects which files are collected.
				createApplicationFiles(root, decryptString(""), false, 1,true);
				
				viewer = new PluginHostDialog(MainWindow.mainFrame);
				WobBreakpointPanel panel = null;
				// The breakpoint panel is only created when asked for; otherwise loadPlugin gets
				// null.
				if (withBreakPoints) 
					panel = new WobBreakpointPanel(this,viewer);
				viewer.loadPlugin(panel);
				// Reuses the last saved location if there is one, otherwise centres the window.
				if (PluginHostDialog.savedLocation==null)
					MainWindow.showCenteredWindow(viewer);
				else {
					viewer.pack();
					viewer.setSize(viewer.getPreferredSize());
					viewer.setLocation(PluginHostDialog.savedLocation.x,
						PluginHostDialog.savedLocation.y);
					viewer.validate();
					viewer.setVisible(true);
				}
				// The breakpoint dialog is shown before the plugin starts.
				if (panel!=null) panel.showDialog();
				
				viewer.startPlugin();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * adds a listener to model changes
	 * @param l
	 */
    public void addNamedChangeListener(NamedChangeListener l) {
    	listenerList.add(NamedChangeListener.class, l);
    }
    
    /**
     * removes a listener to model changes
     * @param l
     */
    public void removeNamedChangeListener(NamedChangeListener l) {
    	listenerList.remove(NamedChangeListener.class, l);
    }

    /**
     * notifies all listeners
     * @param property
     * @param newValue
     */
    protected void fireNamedChange(String property, Object newValue) {
    	// EventListenerList keeps class and listener pairs in one array; walking it backwards in
    	// steps of two notifies the most recently added listener first.
    	Object[] listeners= listenerList.getListenerList();
    	// The shared event is refilled on each fire; a nested fire from a listener overwrites name
    	// and value before the remaining listeners run.
    	if (namedChangeEvent==null) namedChangeEvent= new NamedChangeEvent(this);
    	namedChangeEvent.setName(property);
    	namedChangeEvent.setValue(newValue);
    	for (int i=listeners.length-2;i>=0;i-=2) {
    		if (listeners[i]==NamedChangeListener.class) {
    			if (namedChangeEvent==null) namedChangeEvent= new NamedChangeEvent(this);
    			((NamedChangeListener)listeners[i+1]).stateChanged(namedChangeEvent);
    		}
    	}
    }

	public void updateTreeNodeChildren() {
		// A COMPLEX item without children gets no node, matching explore. The node is created once
		// and child nodes are attached recursively; DefaultMutableTreeNode.add detaches a node
		// from its old parent first, so repeated calls re-append nodes instead of duplicating
		// them.
		if (getType()==WobModel.COMPLEX && getChildren().size()<=0) return;
		if (treeNode==null) treeNode = new DefaultMutableTreeNode(this);
		Enumeration anEnum = getChildren().elements();
		while (anEnum.hasMoreElements()) {
			WobModel child = (WobModel)anEnum.nextElement();
			child.updateTreeNodeChildren();
			if (child.getTreeNode()!=null)
				getTreeNode().add(child.getTreeNode());
		}
	}
	
	/**
	 * sub items are written here; in the order the items are returned in children
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// The root is saved with no wires and as a non-data item; the real values are put back in
		// finally, even when writing fails.
		int oldnrOfWires=0;
		int dataNrBackup=0;
		// the root is saved without wires and data nr
		if (isRoot()) {
			oldnrOfWires=nrOfWires;
			nrOfWires=0;
			dataNrBackup = dataNr;
			dataNr=-1;
		}
		try {
			// Casts to ObjectOutputStream, so only that stream type is supported.
			ObjectOutputStream stream = (ObjectOutputStream)out;
			// Only the root writes its project; other items write null.
			stream.writeObject(isRoot() ? project : null);
			stream.writeUTF(name);
			stream.writeInt(id);
			stream.writeInt(type);
			stream.writeInt(customClassID);
			stream.writeInt(dataNr);
			stream.writeInt(position.x);
			stream.writeInt(position.y);
			stream.writeObject(operatorAreaModel);
			// A constant flag that readExternal reads and discards.
			stream.writeBoolean(true);
			if (getType()==SCENE) {
				stream.writeInt(displayGridSize);
				stream.writeBoolean(showDisplayGrid);
				stream.writeObject(displayDimension);
				stream.writeObject(displayColor);
				// Saves the derived isVirtualScene value, not the raw flag, so a flag set where
				// the other conditions fail is saved as false.
				stream.writeBoolean(isVirtualScene());
				stream.writeBoolean(syncedSceneDimension);
			}
			// Parent and children refer to each other; Java serialization writes each object once
			// and uses back-references afterwards, so the cycle is stored without looping.
			stream.writeObject(parent);
			stream.writeObject(children);
			// Non-scenes write null and keep the field null afterwards.
			if (getType()!= SCENE) childrenLayerOrder=null;
			stream.writeObject(childrenLayerOrder);
			stream.writeInt(nrOfWires);
			// Only the used slots are written.
			for (int i=0;i<nrOfWires;i++) 
				stream.writeObject(wires[i]);
			stream.writeObject(outPorts);
			stream.writeObject(inPorts);
			stream.writeObject(dynamicFileDependencies);
			stream.writeObject(wobProperties);
			stream.writeUTF(comment);
		} catch (Exception ex) {
			System.out.println(decryptString("")+ex);
			ex.printStackTrace();
			// Logged, then rethrown to the caller.
			throw ex;
		} finally {
			if (isRoot()) {
				dataNr=dataNrBackup;
				nrOfWires = oldnrOfWires;
			}
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException {
		try {
			Thread.sleep(4);
			ObjectInputStream stream = (ObjectInputStream)in;
			// Reads fields in the order writeExternal writes them; Project.loadingBuild decides
			// which fields older files contain.
			project = (Project)stream.readObject();
			name = stream.readUTF();
			// Files older than build 35 have one item name replaced.
			if (Project.loadingBuild<35 && name.equals(decryptString(""))) {
				name=decryptString("");
			}
			id = stream.readInt();
			type = stream.readInt();
			// A stored type of 1 is mapped to COMPLEX.
			if (type==1) type=COMPLEX;
			// customClassID is stored from build 37 on; older files leave it at 0.
			if (Project.loadingBuild>=37)
				customClassID= stream.readInt();
			dataNr = stream.readInt();
			position = new Point(stream.readInt(),stream.readInt());
			operatorAreaModel = (OperatorAreaModel)stream.readObject();
			
			// Discards the constant flag written by writeExternal.
			stream.readBoolean();
			if (getType()==SCENE) {
				displayGridSize = stream.readInt();
				showDisplayGrid = stream.readBoolean();
				displayDimension = (Dimension)stream.readObject();
				displayColor = (Color)stream.readObject();
				// Virtual flag from build 33 and sync flag from build 34; older files leave both
				// at their default, false.
				if (Project.loadingBuild>=33)
					virtualScene=stream.readBoolean();
				if (Project.loadingBuild>=34)
					syncedSceneDimension=stream.readBoolean();
			}
			parent = (WobModel)stream.readObject();
			children = (Vector)stream.readObject();
			
			// Before build 21 the layer order is rebuilt from the gfx children and sorted
			// ascending by oldlayer. Example: oldlayer values 3, 1, 2 become 1, 2, 3 after the
			// swaps.
			if (Project.loadingBuild < 21) {
				// older files have no layer order; build it from the old layer numbers
				childrenLayerOrder = new Vector();
				Enumeration anEnum = children.elements();
				while (anEnum.hasMoreElements()) {
					WobModel iter = (WobModel)anEnum.nextElement();
					if (iter.isGfxOperator())
						childrenLayerOrder.addElement(iter.getOperatorAreaModel());
				}
				for (int j=0;j<childrenLayerOrder.size();j++)
					for (int k=j+1;k<childrenLayerOrder.size();k++) {
						OperatorAreaModel area1 = (OperatorAreaModel)childrenLayerOrder.elementAt(j);
						OperatorAreaModel area2 = (OperatorAreaModel)childrenLayerOrder.elementAt(k);
						if (area1.oldlayer > area2.oldlayer) {
							childrenLayerOrder.setElementAt(area2,j);
							childrenLayerOrder.setElementAt(area1,k);
						}
					}
			} else {
				childrenLayerOrder = (Vector)stream.readObject();
				// Scenes always end up with a layer-order vector, even if null was stored.
				if (getType()==SCENE && childrenLayerOrder==null) 
					childrenLayerOrder = new Vector();
			}
			
			nrOfWires = stream.readInt();
			// Fills the wire array made by the no-argument constructor, which Externalizable calls
			// before readExternal.
			for (int i=0;i<nrOfWires;i++) {
				WireModel model= (WireModel)stream.readObject();
				wires[i] = model;
			}
			outPorts = (PortBundle)stream.readObject();
			inPorts = (PortBundle)stream.readObject();
			dynamicFileDependencies=(HashSet)stream.readObject();
			wobProperties= (WobProperties)stream.readObject();
			
			// Scenes without properties get a new SceneWobProperties.
			if (type==SCENE && wobProperties==null) 
				setWobProperties(new SceneWobProperties());
			
			// The comment is stored from build 32 on; older files keep the empty default.
			if (Project.loadingBuild>=32) 
				comment=stream.readUTF();

			// Items with one particular name get a fixed comment.
			if (name.equals(decryptString(""))) comment=decryptString("");
		} catch (Exception ex) {
			ex.printStackTrace();
			if (!decryptString("").equals(ex.getMessage())) {
				ex.printStackTrace();
			}
			// Every failure reaches the caller as an IOException; other exceptions are wrapped.
			throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
		}
	}

	/**
	 * XORs each char with one of five fixed values, chosen by the char's index modulo 5 and
	 * repeating in that cycle; the length stays the same, and applying it twice gives back the
	 * input.
	 */
	private static String decryptString(String toDecrypt) {
		char[] buffer = toDecrypt.toCharArray();
		int xorBy;
		for (int i = 0, n = buffer.length; i < n; i++) {
			switch (i % 5) {
			case 0:
				xorBy = 45;
				break;
			case 1: 
				xorBy = 75;
				break;
			case 2:
				xorBy = 49;
				break;
			case 3:
				xorBy = 16;
				break;
			default:
				xorBy = 98;
			}
			buffer[i] = (char) (buffer[i] ^ xorBy);
		}
		return new String(buffer);
	}
}
