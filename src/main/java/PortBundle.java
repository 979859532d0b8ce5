/*
 * Keeps the original and exported ports of one model in two vectors, and offers lookups, removal
 * and export queries over them, usually visiting originals before exported ports. getMenu turns
 * the ports into a Swing menu. It places each port's menu item through the recursive
 * addMenuItemByPath, hides some ports of models 102 and 100 outside demicron mode, and enables the
 * menu by comparing the last port's direction with the connection being started. The create
 * methods fill the original list with fixed sets of numbered ports, and the static info methods
 * return tables of four-string entries. Serialization writes and reads the model and both vectors
 * in one fixed order.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.File;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

/**
 * Ports are split into originals, added by the create methods or addOriginalPort, and exported
 * ports added through addExportedPort; most queries walk originals first, then exported ones.
 */
public class PortBundle implements Externalizable {
	/**
	 * @uml.property  name="wobModel"
	 * @uml.associationEnd  
	 */
	private WobModel wobModel;
	/**
	 * @uml.property  name="originalPortVector"
	 */
	private Vector originalPortVector;
	/**
	 * @uml.property  name="exportedPortVector"
	 */
	private Vector exportedPortVector;
	/**
	 * Getter of the property <tt>wobModel</tt>
	 * @return  Returns the wobModel.
	 * @uml.property  name="wobModel"
	 */
	public WobModel getWobModel() {
		return wobModel;
	}

	/**
	 * Removes all exports from all ports that this PortBundle contains.
	 */
	public void removeAllExportsFromPorts() {
		// The vectors are null only on an instance built with the no-argument constructor before
		// readExternal has run, so these checks let this method be called on such an instance.
		if (originalPortVector != null) {
			Enumeration enu = originalPortVector.elements();
			while (enu.hasMoreElements())
				((Port) enu.nextElement()).removeExportsWithoutPrompt();
		}
		if (exportedPortVector != null) {
			Enumeration enu = exportedPortVector.elements();
			while (enu.hasMoreElements())
				((Port) enu.nextElement()).removeExportsWithoutPrompt();
		}
	}
	
	/**
	 * Adds an derivative of the <tt>JMenuItem</tt>-class (<tt>menuItem</tt>), with the path <tt>path</tt> until the <tt>JMenuItem</tt>, to the <tt>JMenu</tt>-object <tt>menu</tt>
	 * @param menu
	 * 	The <tt>JMenu</tt>-object to which the <tt>JMenuItem</tt> subclass is to be added.
	 * @param menuItem
	 * 	The <tt>JMenuItem</tt> subclass which is to be added.
	 */
	void addMenuItemByPath(StringTokenizer menuPath, JMenu menu, JMenuItem menuItem) {
		// Each call consumes one path token and descends one menu level; when no tokens are left,
		// the item is added at the current level. For tokens "A" then "B", the item ends up under
		// menu > A > B, and A and B are created only if no submenu with that text exists yet.
		if (menuPath.hasMoreTokens()) {
			JMenu subMenu = null;
			String name = menuPath.nextToken();
			MenuElement[] menuElements = menu.getPopupMenu().getSubElements();
			// Only JMenu children are compared by their text; if several share the name, the last
			// one found is reused.
			for (int i = 0; i < menuElements.length; i++) {
				if (!(menuElements[i] instanceof JMenu))
					continue;
				JMenu candidate = (JMenu) menuElements[i];
				if (candidate.getText().equals(name)) {
					subMenu = candidate;
				}
			}
			if (subMenu == null) {
				subMenu = new JMenu(name);
				menu.add(subMenu);
			}
			addMenuItemByPath(menuPath, subMenu, menuItem);
		} else {
			menu.add(menuItem);
		}
		
	}
	
	/**
	 * Generates a menu containing all of this PortBunldes ports (both original and exported), dividing them in categories depending on their menu path.
	 * 
	 * @param menuName
	 * 	The name of the menu.
	 * 
	 * @return
	 * 	The menu with the ports.
	 */
	public JMenu getMenu(String menuName) {
		JMenu menu = new JMenu(menuName);
		Enumeration enu;
		// port keeps the last port visited across both loops and is read after them to choose the
		// enabled state and the icon.
		Port port = null;
		enu = originalPortVector.elements();
		while (enu.hasMoreElements()) {
			port = (Port) enu.nextElement();
			// Since && binds tighter than ||, the test has two alternatives: model 102 skips
			// inports 3 and 4 and outport 3, and model 100 skips outports 30 and 31. For example,
			// outport 31 of model 100 is left out, while inport 31 stays.
			if (MainWindow.demicronMode == false) {
				//Outside demicron mode some ports of the models 102 and 100 are left out of the menu
				if (wobModel.getID() == 102
						&& (((port.isInport() && (port.getPortNr() == 3 || port
								.getPortNr() == 4)) || (!port
								.isInport() && port.getPortNr() == 3)))
						|| (wobModel.getID() == 100
						&& !port.isInport()
						&& (port.getPortNr() == 30 || port
								.getPortNr() == 31))) {
					continue;
				}
			}
			addMenuItemByPath(
					new StringTokenizer(port.getPath(), ""),
					menu, port.getMenuItem());
		}			
		// The separator is added only when exported ports follow, so a bundle without exports
		// shows no trailing divider.
		if (!exportedPortVector.isEmpty()) {
			menu.addSeparator();
			enu = exportedPortVector.elements();
			while (enu.hasMoreElements()) {
				port = (Port) enu.nextElement();
				addMenuItemByPath(
						new StringTokenizer(port.getPath(), ""),
						menu, port.getMenuItem());
			}
		}
		
		// The menu is disabled when the bundle has no ports at all. It is also disabled when a
		// connection is being started from a port with the same direction as the last port here,
		// since the XOR is true only when one is an inport and the other an outport.
		if (port == null
				|| (Port.connectionStart != null && !(Port.connectionStart.isInport() ^ port
						.isInport()))) {
			menu.setEnabled(false);
		}
		// The icon path joins three segments with the platform separator, and the last segment
		// depends on whether the last port is an outport.
		menu
				.setIcon(new ImageIcon(decryptString("")
						+ File.separator
						+ decryptString("")
						+ File.separator
						+ (port != null && !port.isInport() ? decryptString("")
								: decryptString(""))));
		return menu;
	}
	
	public void addOriginalPort(Port originalPort) {
		originalPortVector.addElement(originalPort);
	}
	
	public void addExportedPort(Port exportedPort) {
		exportedPortVector.addElement(exportedPort);
	}
	
	/**
	 * Returns a new vector holding the originals followed by the exported ports, so adding to or
	 * removing from it leaves the bundle's lists unchanged.
	 */
	public Vector getPorts() {
		Vector ports = new Vector();
		ports.addAll(originalPortVector);
		ports.addAll(exportedPortVector);
		return ports;
	}
	
	/**
	 * Returns the first original port whose name and argument ID both match, or null; exported
	 * ports are not searched.
	 */
	public Port getOriginalPort(String name, int argID) {
		Port port;
		Enumeration enu = originalPortVector.elements();
		while (enu.hasMoreElements()) {
			port = (Port) enu.nextElement();
			if (port.getName().equals(name) && port.getArgID() == argID)
				return port;
		}
		return null;
	}
	
	/**
	 * Returns the first original port with that number, or null; exported ports are not searched
	 * here either.
	 */
	public Port getOriginalPort(int portNr) {
		Port port;
		Enumeration enu = originalPortVector.elements();
		while (enu.hasMoreElements()) {
			port = (Port) enu.nextElement();
			if (port.getPortNr() == portNr)
				return port;
		}
		return null;
	}
	
	public boolean originalPortExists(int portNr) {
		Port port;
		Enumeration enu = originalPortVector.elements();
		while (enu.hasMoreElements()) {
			port = (Port) enu.nextElement();
			if (port.getPortNr() == portNr)
				return true;
		}
		return false;
	}
	
	/**
	 * Both getters hand out the live vectors, so changes made by callers affect this bundle
	 * directly.
	 */
	public Vector getOriginalPorts() {
		return originalPortVector;
	}
	
	public Vector getExportedPorts() {
		return exportedPortVector;
	}
	
	/**
	 * Drops the port from whichever list holds it; removeElement removes only the first equal
	 * entry and does nothing when the port is absent.
	 */
	public void portHasBeenRemoved(Port removedPort) {
		originalPortVector.removeElement(removedPort);
		exportedPortVector.removeElement(removedPort);
	}
	
	/**
	 * Every port in either list with the given number is asked to delete itself; the bundle's
	 * lists are not edited here directly.
	 */
	public void removePort(int portNr) {
		Enumeration e = originalPortVector.elements();
		Port port;
		while (e.hasMoreElements()) {
			port = (Port) e.nextElement();
			if (port.getPortNr() == portNr)
				port.delete();
		}
		e = exportedPortVector.elements();
		while (e.hasMoreElements()) {
			port = (Port) e.nextElement();
			if (port.getPortNr() == portNr)
				port.delete();
		}
	}
	
	/**
	 * Starts with two empty lists; the model is kept for getWobModel and for the per-model filter
	 * in getMenu.
	 */
	public PortBundle(WobModel wobModel) {
		this.wobModel = wobModel;
		originalPortVector = new Vector();
		exportedPortVector = new Vector();
	}
	
	/**
	 * Leaves every field null, so readExternal must run before the ports are used; only
	 * removeAllExportsFromPorts checks for null lists.
	 */
	public PortBundle() {
		//Empty constructor for Externalizable.
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		try {
			// The cast accepts only an ObjectOutputStream; any failure, including a failed cast,
			// is printed and then rethrown to the caller.
			final ObjectOutputStream oos = (ObjectOutputStream) out;
			// This write order must match the read order in readExternal: model, then original
			// ports, then exported ports.
			oos.writeObject(wobModel);
			oos.writeObject(originalPortVector);
			oos.writeObject(exportedPortVector);
		} catch (Exception e) {
			System.out.println(decryptString("") + e);
			throw e;
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		try {
			final ObjectInputStream ois = (ObjectInputStream) in;
			wobModel = (WobModel) ois.readObject();
			originalPortVector = (Vector) ois.readObject();
			exportedPortVector = (Vector) ois.readObject();
		} catch (Exception e) {
			System.out.println(decryptString("") + e);
			// The stack trace is printed for every failure except one whose message equals one
			// fixed string, and the exception is rethrown either way.
			if (!decryptString("").equals(e.getMessage()))
				e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Returns true as soon as any port in either list reports that it is exporting, checking
	 * originals first.
	 */
	public boolean isExporting() {
		Port port;
		Enumeration enu = originalPortVector.elements();
		while (enu.hasMoreElements()) {
			port = (Port) enu.nextElement();
			if (port.isExporting())
				return true;
		}
		enu = exportedPortVector.elements();
		while (enu.hasMoreElements()) {
			port = (Port) enu.nextElement();
			if (port.isExporting())
				return true;
		}
		return false;
	}
	
	/**
	 * Sets up all the scene-operator-specific original ports.
	 * 
	 * @param inport
	 * 	Should be <code>true</code> if this bundle represents the inports, <code>false</code> for the outports.
	 * @param genports
	 * 	Should be <code>true</code> to only add the ports that are general to the scene-operators.
	 */
	public void createScenePorts(boolean inport, boolean genports) {
		// Before adding, this removes original ports numbered strictly between 29000 and 31000, or
		// numbered 0, so repeated calls do not duplicate them. For example, 30002 and 0 are
		// removed, while 29000 and 31000 stay.
		Iterator it = originalPortVector.iterator();
		int portNr;
		while (it.hasNext()) {
			portNr = ((Port) it.next()).getPortNr();
			if ((portNr > 29000 && portNr < 31000) || portNr == 0)
				it.remove();
		}
		
		// With genports true, only the port numbered 0 is re-added; otherwise five inports or six
		// outports come before it.
		if (!genports) {
			if (inport) {
				addOriginalPort(new Port(decryptString(""), 30002, 0, decryptString(""), true, this));
				addOriginalPort(new Port(decryptString(""), 30003, 0, decryptString(""), true, this));
				addOriginalPort(new Port(decryptString(""), 29013, 10, decryptString(""), true, this));
				addOriginalPort(new Port(decryptString(""), 29004, 13, decryptString(""), true, this));
				addOriginalPort(new Port(decryptString(""), 29006, 13, decryptString(""), true, this));
			}
			else {
				addOriginalPort(new Port(decryptString(""), 29101, 13, decryptString(""), false, this));
				addOriginalPort(new Port(decryptString(""), 29102, 13, decryptString(""), false, this));
				addOriginalPort(new Port(decryptString(""), 29103, 13, decryptString(""), false, this));
				addOriginalPort(new Port(decryptString(""), 29104, 13, decryptString(""), false, this));
				addOriginalPort(new Port(decryptString(""), 29105, 13, decryptString(""), false, this));
				addOriginalPort(new Port(decryptString(""), 29106, 13, decryptString(""), false, this));
			}
		}
		
		// Port 0 is always added last, as an inport or an outport depending on the flag, with a
		// different third argument for each direction.
		if (inport == true)
			addOriginalPort(new Port(decryptString(""), 0, 0, decryptString(""), true, this));
		else
			addOriginalPort(new Port(decryptString(""), 0, 1, decryptString(""), false, this));
	}

	/**
	 * Returns one four-string entry per port, four for inports and six for outports, each built as
	 * a new array on every call.
	 */
	public static Vector getScenePortInfo(boolean inports) {
		Vector info = new Vector();
		if (inports) {
			info.addElement(new String[] { decryptString(""), decryptString(""), "", decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), "", decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
		} else {
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
		}
		return info;
	}
	
	/**
	 * Returns a vector with default port info for the given operator.
	 * @param src
	 * 	the source operator type
	 * @return
	 * 	a vector of port info string arrays
	 */
	public static Vector getGfxOpPortInfo(boolean inports, boolean src) {
		// Inport info has four entries, or six when src is true, and outport info always has six;
		// these counts equal the ports createGfxOperatorPorts adds for the same flags.
		Vector info = new Vector();
		if (inports) {
			info.addElement(new String[] { decryptString(""), decryptString(""), "", decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), "", decryptString("") });
			if (src) {
				info.addElement(new String[] { decryptString(""), decryptString(""), "", decryptString("") });
				info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			}
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
		} else {
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
			info.addElement(new String[] { decryptString(""), decryptString(""), decryptString(""), decryptString("") });
		}
		return info;
	}

	/**
	 * Creates all the default port for the given operator.
	 * 
	 * @param inport
	 *            a flag that decides which ports to create (either all
	 *            out-ports or all in-ports)
	 * @param src
	 *            the source operator type
	 */
	public void createGfxOperatorPorts(boolean inport, boolean src) {
		// Unlike createScenePorts, nothing is removed first and no port 0 is added, so calling
		// this twice adds every port twice.
		if (inport) {
			addOriginalPort(new Port(decryptString(""), 30002, 0, decryptString(""), true, this));
			addOriginalPort(new Port(decryptString(""), 30003, 0, decryptString(""), true, this));
			if (src) {
				addOriginalPort(new Port(decryptString(""), 30001, 0, decryptString(""), true,
						this));
				addOriginalPort(new Port(decryptString(""), 29013, 10, decryptString(""), true, this));
			}
			addOriginalPort(new Port(decryptString(""), 29004, 13, decryptString(""), true, this));
			addOriginalPort(new Port(decryptString(""), 29006, 13, decryptString(""), true, this));
		} else {
			addOriginalPort(new Port(decryptString(""), 29101, 13, decryptString(""), false, this));
			addOriginalPort(new Port(decryptString(""), 29102, 13, decryptString(""), false, this));
			addOriginalPort(new Port(decryptString(""), 29103, 13, decryptString(""), false, this));
			addOriginalPort(new Port(decryptString(""), 29104, 13, decryptString(""), false, this));
			addOriginalPort(new Port(decryptString(""), 29105, 13, decryptString(""), false, this));
			addOriginalPort(new Port(decryptString(""), 29106, 13, decryptString(""), false, this));
		}
	}

/**
 * Works on a fresh character array from toCharArray, XORing each character with one of five fixed
 * values chosen by its index modulo 5, and builds a new string from the result.
 */
private static String decryptString(String encoded) {
			final char[] charArray = encoded.toCharArray();
			final int length = charArray.length;
			for(int i = 0; i < length; i++) {
				charArray[i] ^= i % 5 == 0 ? 18 : i % 5 == 1 ? 36 : i % 5 == 2 ? 57 : i % 5 == 3 ? 96 : 118;
			}
			return new String(charArray);
		}
	/**
	 * A fixed value keeps saved streams deserializable across changes to the class, as long as
	 * this number stays the same.
	 */
	static final long serialVersionUID = 1731247299823532480L;
}
