/*
 * Holds the diagram's current selection and owns the Swing ActionMap and InputMap that link
 * keystrokes to the editing actions built in the constructor. setSelected is the only method that
 * adds to or removes from the selection. It compares the state before and after a change to toggle
 * the actions that depend on the selection, and it fires named change events to registered
 * listeners. Copy and paste go through a clipboard shared by every instance: copySelection stores
 * a serialized deep clone of the selected WobModels, and pasteAt clones the clipboard again,
 * shifts the copy to a target point and re-links its wires. Static fields keep one saved
 * operator-area size and location that any instance can restore.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

/**
This class manages both the actions and the current selection
of the diagram.
*/
public class SelectionModel
{
	// selected objects
	private Project project;
	/**
	 * Elements are SelectionHandler objects, told apart with instanceof as WobModel or WireModel.
	 * Only setSelected adds to this vector, and it checks contains first, so each handler appears
	 * at most once and in the order it was selected.
	 */
	private Vector selection = new Vector();
	
	// change event
	NamedChangeEvent changeEvent;
	/**
	 * Stores alternating listener-class and listener entries. The changeEvent field above is
	 * created once and reused for every notification, with its name and value overwritten each
	 * time.
	 */
	EventListenerList listenerList = new EventListenerList();
	
	// actions and key bindings
	private ActionMap actionMap = new ActionMap();
	/**
	 * The constructor fills both maps in pairs: the keystroke points to a command key here, and
	 * the action map points the same key to the action.
	 */
	private InputMap inputMap = new InputMap();
	
	// clipboard
	private static Vector clipboard = new Vector();

	// saved operatorarea-size/-position
	private static Dimension savedSize = null;
	/**
	 * These fields are static, so a size or location saved through one SelectionModel can be
	 * restored through another. Null means nothing has been saved yet, and the restore methods
	 * then do nothing.
	 */
	private static Point savedLocation = null;
	
	// resources allocated by the clipboard
	private static ResourceManager clipboardResources = null;
	
	// verify if paste is enabled
	public void updatePasteEnabled()
	{
		Action a = getAction(decode(""));
		// Paste is enabled exactly when the shared clipboard holds at least one element.
		a.setEnabled(clipboard.size() > 0);
	}
	
	/**
	 * Resource manager of the project the clipboard was copied from. pasteAt merges it into the
	 * target project before adding the pasted models.
	 */
	public static ResourceManager getClipboardResources()
	{
		return clipboardResources;
	}

	/**
	 * Returns the shared vector itself, so a change made through it affects every later paste.
	 */
	public static Vector getClipboard()
	{
		return clipboard;
	}

	/**
	 * Returns true at the first WobModel that reports itself a graphical operator. pasteAt uses
	 * this to refuse such content outside a scene.
	 */
	public static boolean clipboardHasGfxOperator()
	{
		Enumeration e = clipboard.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof WobModel)
			{
				WobModel wm = (WobModel) o;
				if (wm.isGfxOperator())
					return true;
			}
		}
		return false;
	}
	
	/**
	Copy the current selection to the clipboard.
	*/
	public void copySelection()
	{
		// Non-graphical models go into clipVec in selection order. Graphical operators are
		// gathered separately and appended afterwards in layer order.
		Vector clipVec = new Vector();

		// Keeps the last WobModel seen. After the loop it supplies the project whose resources
		// travel with the clipboard.
		WobModel objWm = null;

		// store all graphical operators in extra array
		Vector gfxOperators = new Vector();
		Enumeration e = selection.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof WobModel)
			{
				objWm = (WobModel) o;
				if (objWm.isGfxOperator())
					gfxOperators.addElement(objWm);
				else
					clipVec.addElement(objWm);
			}
		}
		
		// store all graphical operators in clipboard, in layer order
		if (gfxOperators.size() > 0)
		{
			WobModel first = (WobModel) gfxOperators.firstElement();
			// Layer order comes from the parent of the first graphical operator. An operator is
			// appended only if it appears in that parent's list, and it takes that list's
			// position.
			Enumeration lo = first.getParent().getChildrenLayerOrder().elements();
			while (lo.hasMoreElements())
			{
				OperatorAreaModel oam = (OperatorAreaModel) lo.nextElement();
				WobModel w = oam.getWobModel();
				if (gfxOperators.contains(w))
					clipVec.addElement(w);
			}
		}
		
		// copy clips to clipboard
		if (clipVec.size() > 0)
		{
			// The clipboard receives a serialized clone, so later edits in the diagram do not
			// change what is pasted. If no WobModel was selected, the previous clipboard and its
			// resources stay as they were.
			SelectionModel.clipboard = SelectionModel.cloneWobModels(clipVec);
			SelectionModel.clipboardResources = objWm.getProject().getResourceManager();
		}
		
		// update availability of paste command
		updatePasteEnabled();
	}
	
	/**
	Stores the size of the operatorarea.
	*/
	private void saveOperatorAreaSize()
	{
		Enumeration e = selection.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof WobModel)
			{
				WobModel wm = (WobModel) o;
				if (wm.isGfxOperator())
				{
					// Only the first graphical operator in selection order is recorded. The method
					// returns right after it.
					savedSize = wm.getOperatorAreaModel().getOperatorArea().getSize();
					return;
				}
			}
		}
	}
	
	/**
	Restore the size of the operatorarea (if it has been stored before).
	*/
	private void restoreOperatorAreaSize()
	{
		// With nothing saved, the operator areas stay untouched.
		if (savedSize == null)
			return;
		Enumeration e = selection.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof WobModel)
			{
				WobModel wm = (WobModel) o;
				if (wm.isGfxOperator())
				{
					wm.getOperatorAreaModel().getOperatorArea().setSize(savedSize);
					// The area is resized in place and then handed back through the model's setter
					// instead of only being changed in place. Every selected graphical operator
					// receives the same saved size.
					wm.getOperatorAreaModel().setOperatorArea(wm.getOperatorAreaModel().getOperatorArea());
				}
			}
		}
	}

	/**
	Stores the location of the operatorarea.
	*/
	private void saveOperatorAreaLocation()
	{
		Enumeration e = selection.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof WobModel)
			{
				WobModel wm = (WobModel) o;
				if (wm.isGfxOperator())
				{
					// As with the size, only the first graphical operator's location is kept.
					savedLocation = wm.getOperatorAreaModel().getOperatorArea().getLocation();
					return;
				}
			}
		}
	}

	/**
	Restore the location of the operatorarea (if it has been stored before).
	*/
	private void restoreOperatorAreaLocation()
	{
		if (savedLocation == null)
			return;
		Enumeration e = selection.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof WobModel)
			{
				WobModel wm = (WobModel) o;
				if (wm.isGfxOperator())
				{
					// Every selected graphical operator is moved to the same saved point, so
					// several operators end up at one location.
					wm.getOperatorAreaModel().getOperatorArea().setLocation(savedLocation);
					wm.getOperatorAreaModel().setOperatorArea(wm.getOperatorAreaModel().getOperatorArea());
				}
			}
		}
	}

	/**
	Clone a vector of WobModels using ObjectStreamSerialization.
	*/
	private static Vector cloneWobModels(Vector wobModels)
	{
		// Makes a deep copy by writing the vector to an in-memory object stream and reading it
		// back. Java serialization keeps object identity within one stream, so models that refer
		// to each other still do so inside the copy.
		try
		{
			// enable clip mode for serialization
			for (Enumeration e = wobModels.elements(); e.hasMoreElements();)
			{
				WobModel wm = (WobModel) e.nextElement();
				// Clip mode is switched on for every model before writing and switched off again
				// after reading.
				wm.enableClipMode(true);
			}
			
			// vector of wires between the cloned WobModels
			Vector wires = new Vector();
			// Lists only outgoing wires whose target is also in the cloned set. Wires that lead
			// outside the set are not collected.
			for (Enumeration e = wobModels.elements(); e.hasMoreElements();)
			{
				WobModel wm = (WobModel) e.nextElement();
				for (Enumeration ee = wm.getOutWires().elements(); ee.hasMoreElements();)
				{
					WireModel wireModel = (WireModel) ee.nextElement();
					if (wobModels.contains(wireModel.getTargetWob()))
						wires.addElement(wireModel);
				}
			}
			
			// The wire list is exposed in Port's static field only while the stream is written and
			// read. It is reset to null afterwards.
			Port.clipboardWires = wires;
			
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(wobModels);
			objOut.flush();
			byteOut.close();
			byte data[] = byteOut.toByteArray();
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
			Vector clone = (Vector) new LoaderObjectInputStream(byteIn).readObject();
			byteIn.close();
			
			Port.clipboardWires = null;

			for (Enumeration e = wobModels.elements(); e.hasMoreElements();)
			{
				WobModel wm = (WobModel) e.nextElement();
				wm.enableClipMode(false);
			}
			return clone;
		}
		catch (Exception ex)
		{
			// On any exception the stack trace is printed and null is returned instead of a clone.
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null for a command key that has no registered action.
	 */
	public Action getAction(String command)
	{
		return actionMap.get(command);
	}
	
	public ActionMap getActionMap()
	{
		return this.actionMap;
	}

	public InputMap getInputMap()
	{
		return this.inputMap;
	}
	
	/**
	Creates the actions and their key bindings.
	*/
	public SelectionModel(Project project)
	{
		this.project = project;
		Action a;
		
		// Every block repeats one pattern. It creates the action with a command key (the first
		// four also get an icon whose path is three parts joined by the platform file separator),
		// stores a text property and the keystroke as action values, maps the keystroke to the key
		// in the input map, and maps the key to the action.
		a = new ResetControllerAction(this, decode(""), new ImageIcon(((((((decode("") + File.separator) + decode("")) + File.separator) + decode(""))))));
		a.putValue(decode(""), decode(""));
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK);
		a.putValue(decode(""), ks);
		// The first four actions start disabled. They are switched on later through getAction by
		// setSelectionActionsEnabled, setDeleteEnabled or updatePasteEnabled.
		a.setEnabled(false);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);
		
		a = new EditAction(this, decode(""), new ImageIcon(((((((decode("") + File.separator) + decode("")) + File.separator) + decode(""))))));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
		a.putValue(decode(""), ks);
		a.setEnabled(false);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new MaintenanceAction(this, decode(""), new ImageIcon(((((((decode("") + File.separator) + decode("")) + File.separator) + decode(""))))));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
		a.putValue(decode(""), ks);
		a.setEnabled(false);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new ResetAction2(this, decode(""), new ImageIcon(((((((decode("") + File.separator) + decode("")) + File.separator) + decode(""))))));
		a.putValue(decode(""), decode(""));
		// A modifier value of 0 binds the bare key with no Ctrl, Shift or Alt.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		a.putValue(decode(""), ks);
		a.setEnabled(false);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new ExploreAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_E, 0);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new PropertiesAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new PortManagerAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_P, 0);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new HelpAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_H, 0);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);
		
		a = new MoveUpAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		// Nudging uses the numeric keypad keys 8, 4, 2 and 6. The arrow keys are not bound here.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD8, 0);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new MoveLeftAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4, 0);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new MoveDownAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD2, 0);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new MoveRightAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD6, 0);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new SaveAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_S, 0);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new StageDimensionAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		// This binding uses ALT_DOWN_MASK while the others use the older CTRL_MASK, SHIFT_MASK and
		// ALT_MASK constants. KeyStroke.getKeyStroke accepts either form.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK);
		a.putValue(decode(""), ks);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new CommandCAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
		a.putValue(decode(""), ks);
		// These six modifier-combination actions are enabled from the start, whatever the
		// selection.
		a.setEnabled(true);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);
		
		a = new CommandDAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
		a.putValue(decode(""), ks);
		a.setEnabled(true);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);
		
		a = new CommandBAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
		a.putValue(decode(""), ks);
		a.setEnabled(true);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);
		
		a = new CommandEAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
		a.putValue(decode(""), ks);
		a.setEnabled(true);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);
		
		a = new CombinedBDAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		// All three modifier masks are combined with bitwise OR into one keystroke.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
		a.putValue(decode(""), ks);
		a.setEnabled(true);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);

		a = new CombinedCEAction(this, decode(""));
		a.putValue(decode(""), decode(""));
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
		a.putValue(decode(""), ks);
		a.setEnabled(true);
		inputMap.put(ks, decode(""));
		actionMap.put(decode(""), a);
	}
	
	private void deleteAllWobModels()
	{
		// Copies the selection to the clipboard before deleting, so the two steps together act as
		// a cut. Wires in the selection are not deleted here.
		copySelection();
		// The loop runs over a snapshot, so changes to the selection during delete do not disturb
		// the enumeration.
		Vector selectionCopy = new Vector(selection);
		for (Enumeration e = selectionCopy.elements(); e.hasMoreElements();)
		{
			Object o = e.nextElement();
			if (o instanceof WobModel)
			{
				WobModel wm = (WobModel) o;
				wm.delete(false);
			}
		}
	}
	
	/**
	 * Pastes a fresh clone of the clipboard, so the same clipboard can be pasted any number of
	 * times. The clone is shifted so its top-left corner lands at (x, y) minus the pane's scroll
	 * offset. Resources are merged, the old selection is cleared, and the pasted models become the
	 * new selection.
	 */
	public static void pasteAt(int x, int y, DiagramPane pane)
	{
		try
		{
			// clipboard empty?
			if (SelectionModel.getClipboard().size() == 0)
			{
				// An empty clipboard only shows an error dialog and returns.
				JOptionPane.showMessageDialog(MainWindow.mainFrame, decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// paste allowed ?
			if (SelectionModel.clipboardHasGfxOperator() && pane.getModel().getType() != WobModel.SCENE)
			{
				// Clipboard content with a graphical operator may only be pasted into a pane whose
				// model is a scene.
				JOptionPane.showMessageDialog(MainWindow.mainFrame, decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// clone WobModels
			Vector clone = cloneWobModels(SelectionModel.clipboard);
			
			// difference between location of scrollpane & mouse pointer
			int posXPane = x - pane.getScrollOffset().x;
			int posYPane = y - pane.getScrollOffset().y;
			
			// find WobModel, which is located most far left and upper
			int minX = Integer.MAX_VALUE;
			// minX and minY may come from different models, so the anchor is the corner of the
			// bounding box and not necessarily one model's position.
			int minY = Integer.MAX_VALUE;
			
			for (Enumeration e = clone.elements(); e.hasMoreElements();)
			{
				WobModel wm = (WobModel) e.nextElement();
				minX = Math.min(minX, wm.getPosition().x);
				minY = Math.min(minY, wm.getPosition().y);
			}
			
			// take this WobModel as anchor and move all other WobModels according to this anchor
			int transX = posXPane - minX;
			// Example: x = 300 with a scroll offset of 100 gives posXPane 200. If the leftmost
			// clone sits at x = 40, transX is 160, and every model moves right by 160, which puts
			// that model at 200.
			int transY = posYPane - minY;
			
			// merge resources
			pane.getModel().getProject().getResourceManager().mergeResources(SelectionModel.getClipboardResources());
			
			// clear selection for paste operation
			pane.getModel().getSelectionManager().clearSelection();
			
			// translate WobModels
			for (Enumeration e = clone.elements(); e.hasMoreElements();)
			{
				WobModel wm = (WobModel) e.nextElement();
				wm.translate(transX, transY);
				// The tree nodes are refreshed after each move, before the model is added to the
				// pane's model.
				wm.updateTreeNodeChildren();
				
				// convert to virtual scene
				if (wm.getType() == WobModel.SCENE)
				{
					// A pasted scene becomes a virtual scene only when the target pane is a scene
					// and the clone has an operator area. Otherwise it is explicitly set to
					// non-virtual.
					boolean toVirtual = pane.getModel().getType() == WobModel.SCENE && wm.getOperatorAreaModel() != null;
					wm.setToVirtualScene(toVirtual);
				}
				
				// add WobModel
				pane.getModel().addChild(wm);
				
				// select WobModel
				wm.setSelected(true);
			}
			
			// add Wires
			for (Enumeration e = clone.elements(); e.hasMoreElements();)
			{
				// Wires are attached in a second pass, after every clone has been added through
				// addChild, so both ends of each wire are already in the diagram.
				WobModel wobModel = (WobModel) e.nextElement();
				
				// for each WireModel
				for (Enumeration ww = wobModel.getOutWires().elements(); ww.hasMoreElements();)
				{
					WireModel wm = (WireModel) ww.nextElement();
					
					// Each outgoing wire is registered on both its source and its target model.
					wm.getSourceWob().addWireModel(wm);
					wm.getTargetWob().addWireModel(wm);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// After a failure, the main frame's cursor is reset to the default.
			MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	public void pasteAtViewport()
	{
		DiagramPane pane = project.getWobExplorer().getModelView().getGraphView();
		// The graph view must sit directly inside a JViewport, or this cast throws and no paste
		// happens.
		JViewport viewPort = (JViewport) pane.getParent();
		Rectangle visibleRect = viewPort.getViewRect();
		// Pastes 50 pixels right of and 15 pixels below the top-left of the visible area. For
		// example, a view rectangle at (120, 80) pastes at (170, 95), and pasteAt then subtracts
		// the scroll offset.
		pasteAt(visibleRect.x + 50, visibleRect.y + 15, pane);
	}

	/**
	 * Moves the operator area of each selected graphical operator by (x, y), then refreshes the
	 * overview canvas of the project that MainWindow reports as active.
	 */
	public void translateOperatorArea(int x, int y)
	{
		Enumeration e = selection.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof WobModel)
			{
				WobModel wm = (WobModel) o;
				if (wm.isGfxOperator())
				{
					wm.getOperatorAreaModel().translate(x, y);
				}
			}
		}
		MainWindow.getActiveProject()
			.getWobExplorer().getModelView().getOverview()
			.getCanvas().refresh();
	}
	
	public WobModel getSingleWobModel()
	{
		// Returns null unless exactly one element is selected and that element is a WobModel.
		if (selection.size() == 1 && selection.firstElement() instanceof WobModel)
			return (WobModel) selection.firstElement();
		return null;
	}
		
	public SelectionHandler getSingleSelected()
	{
		// Returns null for an empty selection or one with several elements.
		if (selection.size() != 1)
			return null;
		return (SelectionHandler) selection.firstElement();
	}
	
	public boolean hasWobModelSelected()
	{
		Enumeration e = selection.elements();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof WobModel)
				return true;
		}
		return false;
	}
	
	private void setSelectionActionsEnabled(boolean set)
	{
		// Two actions depend on whether any WobModel is selected, and they are toggled together.
		getAction(decode("")).setEnabled(set);
		getAction(decode("")).setEnabled(set);
	}
	
	private void setDeleteEnabled(boolean set)
	{
		// One action depends only on whether anything at all is selected.
		getAction(decode("")).setEnabled(set);
	}
	
	public void setSelected(SelectionHandler sh, boolean selected)
	{
		// The state is captured before the change and compared afterwards, so actions are toggled
		// and events fired only on real transitions.
		boolean hadWobModel = hasWobModelSelected();
		boolean hadSelection = selection.size() > 0;
		SelectionHandler oldSingle = getSingleSelected();
		
		// Selecting a handler that is already selected, or deselecting one that is not, changes
		// nothing and fires nothing.
		if (selected && !selection.contains(sh))
		{
			selection.addElement(sh);
			sh.selectionChanged();
			fireChange(decode(""), sh);
		}
		if (!selected && selection.contains(sh))
		{
			selection.removeElement(sh);
			sh.selectionChanged();
			fireChange(decode(""), sh);
		}
		
		boolean wobModel = hasWobModelSelected();
		// Whenever the state has flipped, !hadWobModel equals the new state, so the actions end up
		// matching the selection.
		if (hadWobModel != wobModel)
			setSelectionActionsEnabled(!hadWobModel);
			
		// This local shadows the field, which is why the field is reached through this.selection.
		boolean selection = this.selection.size() > 0;
		if (hadSelection != selection)
			setDeleteEnabled(!hadSelection);

		// The size changes by at most one per call, so the single selection can only move between
		// one element and none-or-many. It never switches straight from one handler to another.
		SelectionHandler single = getSingleSelected();
		if (single != null && oldSingle == null)
		{
			single.singleSelectionChanged();
			fireChange(decode(""), single);
		}
		if (single == null && oldSingle != null)
		{
			oldSingle.singleSelectionChanged();
			fireChange(decode(""), oldSingle);
		}
	}
	
	public void clearSelection()
	{
		// Iterates over a copy because setSelected removes from the live vector. Each removal
		// fires its own events and updates the actions.
		Vector selectionCopy = new Vector(selection);
		for (Enumeration e = selectionCopy.elements(); e.hasMoreElements();)
			setSelected((SelectionHandler) e.nextElement(), false);
	}
	
	public boolean isSelected(SelectionHandler sh)
	{
		return selection.contains(sh);
	}
	
	public void deleteSelection()
	{
		// nothing selected
		if (selection.size() == 0)
		{
			return;
		}
		
		// WobBreakpoint-Window displayed
		if (WobBreakpointPanel.displayed)
		{
			// While the breakpoint panel is shown, a message is displayed and nothing is deleted.
			JOptionPane.showMessageDialog(MainWindow.mainFrame, decode(""), decode(""), JOptionPane.PLAIN_MESSAGE);
		}
		else
		{
			// only wires selected?
			boolean onlyWires = true;
			// The scan stops at the first element that is not a wire. The result only decides
			// which confirmation dialog is shown.
			Enumeration e = selection.elements();
			while (e.hasMoreElements())
			{
				Object o = e.nextElement();
				if (!(o instanceof WireModel))
				{
					onlyWires = false;
					break;
				}
			}
			
			// show confirm dialog
			if (onlyWires)
			{
				// Any answer other than Yes, including closing the dialog, cancels the deletion.
				if (JOptionPane.showConfirmDialog(MainWindow.mainFrame, decode(""), decode(""), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
					return;
			}
			else
			{
				if (JOptionPane.showConfirmDialog(MainWindow.mainFrame, decode(""), decode(""), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
					return;
			}
			
			boolean canRemoveAll = true;
			
			// delete wires
			Vector selectionCopy = new Vector(selection);
			for (e = selectionCopy.elements(); e.hasMoreElements();)
			{
				// delete wire
				SelectionHandler sh = (SelectionHandler) e.nextElement();
				// A false return from deleteRequest means that element stayed. A single error
				// dialog after both passes covers all refusals.
				if (sh instanceof WireModel)
					if (!sh.deleteRequest())
						canRemoveAll = false;
			}
			
			// delete all elements
			for (e = selectionCopy.elements(); e.hasMoreElements();)
			{
				// delete other than wire
				SelectionHandler sh = (SelectionHandler) e.nextElement();
				if (!(sh instanceof WireModel))
					if (!sh.deleteRequest())
						canRemoveAll = false;
			}
			
			if (!canRemoveAll)
			{
				JOptionPane.showMessageDialog(MainWindow.mainFrame, decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	public void translateSelection(int x, int y)
	{
		// Applies the same offset to every selected handler. Iterating a copy keeps the loop
		// independent of any changes that translate makes to the selection.
		Vector selectionCopy = new Vector(selection);
		for (Enumeration e = selectionCopy.elements(); e.hasMoreElements();)
		{
			SelectionHandler sh = (SelectionHandler) e.nextElement();
			sh.translate(x, y);
		}
	}
	
	public void addNamedChangeListener(NamedChangeListener l)
	{
		// listenerClass is set by its static initializer, so findClass runs only if that field has
		// become null.
		this.listenerList.add(listenerClass == null ? (listenerClass = findClass(decode(""))) : listenerClass, l);
	}
	
	public void removeNamedChangeListener(NamedChangeListener l)
	{
		this.listenerList.remove(listenerClass == null ? (listenerClass = findClass(decode(""))) : listenerClass, l);
	}
	
	// the listeners' class, known by its type (its name is hidden)
	static Class listenerClass = NamedChangeListener.class;
	
	// loads the listener class by name
	private static Class findClass(String name)
	{
		try
		{
			// A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so callers
			// need no exception handling.
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	protected void fireChange(String name, Object value)
	{
		Object[] listeners = listenerList.getListenerList();
		if (changeEvent == null)
			changeEvent = new NamedChangeEvent(this);
		// The name and value are set once before the loop, so every listener receives the same
		// event object.
		changeEvent.setName(name);
		changeEvent.setValue(value);
		// getListenerList returns class and listener entries in pairs. Stepping back by two from
		// the last pair notifies listeners in reverse order of registration.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			// The class is compared by identity, so only entries registered under the listener
			// class are notified.
			if (listeners[i] == (listenerClass == null ? (listenerClass = findClass(decode(""))) : listenerClass))
			{
				if (changeEvent == null)
					changeEvent = new NamedChangeEvent(this);
				((NamedChangeListener) listeners[i + 1]).stateChanged(changeEvent);
			}
		}
	}
	
	// accessors for the action classes
	static void doDeleteAllWobModels(SelectionModel model)
	{
		// These static wrappers give the action classes in the package access to the private
		// methods.
		model.deleteAllWobModels();
	}
	
	static void doSaveOperatorAreaLocation(SelectionModel model)
	{
		model.saveOperatorAreaLocation();
	}
	
	static void doRestoreOperatorAreaLocation(SelectionModel model)
	{
		model.restoreOperatorAreaLocation();
	}
	
	static void doSaveOperatorAreaSize(SelectionModel model)
	{
		model.saveOperatorAreaSize();
	}
	
	static void doRestoreOperatorAreaSize(SelectionModel model)
	{
		model.restoreOperatorAreaSize();
	}
	
	// decodes an obfuscated string constant
	private static String decode(String s)
	{
		// Each character is XORed with one of five keys chosen by its index, so the pattern
		// repeats every five characters. Applying the function twice returns the original text.
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			// For example, index 7 uses case 2 and index 10 wraps back to case 0.
			switch (i % 5)
			{
				case 0:
					key = 56;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
