import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.File;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/*  A port is a connection location. The connections from one port to 
    another are not made of graphic entities. They are, rather, a many to 
    many relationship between ports. An instance of this class represents
    a location where a wire may be connected, either an inport or an outport.
    Ports can be exported from a wob to its parent. The exports of a port
    form a chain starting at the original port. */


public class Port implements Externalizable, ActionListener {
	static final long serialVersionUID = 6512626666848746572L;
    private String name;
    private String path = "";
    private int portNr;
    private int argID;
    private String description = "";
    private boolean isInport;  
    // The first port of the export chain; this for an original.
    private Port original;   
    // Only the original stores the WireModels connected to any port of its export chain.
    // getAllWires() always returns the vector stored at the original.
    private Vector wires;  
    public Port nextExport = null;
    private PortBundle portBundle;
    // Port selected first while the connection mode is active.
    public static Port connectionStart = null;
    // Vector that stores temporarily wires that are left behind after a delete of a wob.
    public static Vector clipboardWires;
    


	/*  Called when a menu item from a port menu is selected. */
		public void actionPerformed(ActionEvent e) {
		selected();
	}

	
    /*  Returns the number of the port within its wob. */
    public int getPortNr() {
        return portNr;
    }
     
    
    /*  Changes the port number. */    public void setPortNr (int portNr) {
        this.portNr = portNr;
    } 
    
    
    /*  Returns the ID of the argument bound to the port, 0 if none. */
    public int getArgID() {
        return argID;
    }
    
    
    /*  Returns the full name, that is path followed by name. */
    public String getFullName() {
        return new StringBuffer(String.valueOf(path)).append(name).toString();
    }
    
    
    /*  Returns the name part of the full name, that is the rightmost part */
    public String getName() {
        return name;
    }
    
    
    /*  Removes the reference of a wire from the wires stored at the original. */
    public void removeWireModel(WireModel wm) {
        original.wires.removeElement(wm);
    }    
    
    
    /*  Adds a reference to a wire. */
    public void addWireModel(WireModel wm) {
        if (original.wires.contains(wm))
            return;
        original.wires.addElement(wm);
    }
            
    
    /*  Empty constructor needed for deserialization. */
    public Port () {}
    
    
    /*  Creates an export of originalPort with the given full name in the given port bundle
        and registers it as the next export of originalPort. */
    public Port (Port originalPort, String fullName, PortBundle bundle) {
        original = originalPort.getOriginal();
        setFullName(fullName);
        portNr = originalPort.getPortNr();
        argID = originalPort.getArgID();
        isInport = originalPort.isInport();
        originalPort.setNextExport(this);
        portBundle = bundle;
     }


    /*  Creates an original port. */
    public Port (String fullName, int portNr, int argID, String description, boolean inport, PortBundle bundle) 
    {
        original = this;
        portBundle = bundle;   
        isInport = inport;
        setFullName(fullName);
        this.portNr = portNr;
        this.argID = argID;
        this.description = description;
        wires = new Vector();
     }
     
     
    public boolean isOriginal () {
        if (original == this) return true;
        else return false;
    }
    
    
    public Port getOriginal () {
        return original;    
    }
    
    
    /*  Returns the port this one is exported to, otherwise null. */   
    public Port getNextExport () {
        return nextExport;
    }
    
    
    /*  Registers an export chain. */     
    public void setNextExport (Port nextPort) {
        nextExport = nextPort;
    }

    
    /*  Returns the direction of this. */        
    public boolean isInport() {
        return isInport;
    }
    
        
    public boolean isExporting () {
        if (nextExport != null) return true;
        return false;
    }
    
    
    /*  Returns the derivation, that is the string before name, see getName. */
    public String getPath() {
        return path;
    }

    /*  Returns a vector containing local wires only. That is, wires that are connected
        with this very port. If nothing is to be returned, an empty vector rather than 
        null is returned. */
         
    public Vector getLocalWires() {
        Vector localWires = new Vector();
        Enumeration e = original.getAllWires().elements();
        WireModel wire;
        while (e.hasMoreElements()) {
            wire = (WireModel)e.nextElement();
            if ((wire.getSourcePort() == this) || (wire.getTargetPort() == this) )
                localWires.addElement(wire);            
        }
        return localWires;
    }
    
    
    /*  Returns all wires of port. */
    public Vector getAllWires() {
        return original.wires;    
    }
    
    /*  Divides fullName into path and name. */
    public void setFullName(String fullName) {
        StringTokenizer st = new StringTokenizer(fullName, "");
        String lastPart = st.hasMoreTokens() ? st.nextToken() : fullName; // a hidden name is empty and has no parts
        path = "";
        while(st.hasMoreTokens()) {
            path = new StringBuffer(String.valueOf(path)).append(lastPart).append("").toString();
            lastPart = st.nextToken();
        }
        name = lastPart;
    }
    
    
    /*  Returns the name of the argument connected to the port. If none targetted, the return value is ''. */    
    public String getArgName() {
        if (argID == 0)
            return "";
        else
            return WobHandler.getName(argID);
    }
    
    
    /*  Returns the wob name and port name of the port that this one is exported from. */    
        
    public String getSource() {
        if (this == original) 
            return decipher("");
        Port prePort = original;
        while (prePort.getNextExport() != this)
            prePort = prePort.getNextExport();
        return new StringBuffer(String.valueOf(prePort.getWobModel().getName())).append("").append(prePort.getName()).toString();
    }    

    
    /*  Returns an instance of a new menu item representing the port. When the menu item is selected 
        then a connection to or from connectionStart is rendered or connectionStart is set if no connection mode 
        is active.*/    
        
        
    public JMenuItem getMenuItem() {
        JMenuItem item = new JMenuItem("");
        item.setUI(new ShortcutMenuItemUI(this));
        item.setActionCommand(decipher(""));
        item.addActionListener(this);
        if (description.equals("")) 
            item.setToolTipText(decipher(""));            
        else
            item.setToolTipText(description);
                    
        String argName = (argID == 0) ? "" : new StringBuffer(decipher("")).append(
            WobHandler.getName(argID)).toString();
        item.setText(new StringBuffer(String.valueOf(name)).append(argName).toString());

        // While connecting, only ports of the opposite direction with a compatible argument are enabled
        if ((connectionStart == null) || ((connectionStart.isInport() ^ isInport())
        && ((connectionStart.getArgID() == getArgID()) || !(((getArgID() !=0) && (isInport())) || ((connectionStart.getArgID() !=0) && (!isInport()))))))
            item.setEnabled(true);
        else
            item.setEnabled(false);
            
        return item;
    }        
    
    
    /*  Checks if a connection mode is active, that is, connectionStart is set. */    
    public static boolean isConnectionMode () {
        if (connectionStart != null)
            return true;
        else
            return false; 
    }    
    
    
    /*  Turns the connection mode off, and returns the mouse pointer
        and the MainWindow frame to normal presentation. */    
        
    public static void cancelConnectionMode () {
        connectionStart = null;
        MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        MainWindow.deactivateTool(MainWindow.CANCEL_CONNECTION_MODE);
        MainWindow.showStatus(decipher(""));
    }    
    
    
    /*  Is called when a menu item, representing a port, is selected (Connector tool) */    
        
    public void selected() {
        if (connectionStart != null) {
            if (connectionStart.getWobModel().getParent() == null) {
                JOptionPane.showMessageDialog(MainWindow.mainFrame, decipher(""), decipher(""), JOptionPane.ERROR_MESSAGE);
            }
            else if (connectionStart.getWobModel().getParent() != getWobModel().getParent()) {
                JOptionPane.showMessageDialog(MainWindow.mainFrame, decipher(""), decipher(""), JOptionPane.ERROR_MESSAGE);
            }
            else if (connectionStart.isInport())
                new WireModel(this, connectionStart);
            else
                new WireModel(connectionStart, this);
            connectionStart = null;
            MainWindow.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            MainWindow.deactivateTool(MainWindow.CANCEL_CONNECTION_MODE);
            MainWindow.showStatus("");	
        }            
        else {
            connectionStart = this;
            MainWindow.showStatus(isInport() ? decipher("") : decipher(""));
            MainWindow.activateTool(MainWindow.CANCEL_CONNECTION_MODE, new CancelConnectionListener(this));
            Image cursorImage = Toolkit.getDefaultToolkit().getImage(new StringBuffer(decipher("")).append(File.separator).append(decipher("")).append(File.separator).append(decipher("")).toString());
            Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, new Point(0, 0), decipher(""));
            MainWindow.mainFrame.setCursor(cursor);
        }
    }    
    /** Called when an export menu item is selected and the export option is 
        activated. It lets the user specify an export name by showing an option 
        pane. When OK is pressed, it creates a chained port with name [Name] 
        in the parent wob. */
     
    public void createExport (Component owner) {
        String name = (String)JOptionPane.showInputDialog(owner, decipher(""), decipher(""), JOptionPane.QUESTION_MESSAGE, null, null, getFullName());
        if (name == null) return;
        if (name.trim().equals("")) 
            name = decipher("");
        if (getWobModel().isRoot()) {
            // no parent to export to
        }
        else {
            PortBundle bundle = null;
            if (isInport()) {
                bundle = getWobModel().getParent().getInPorts();
                // Generate chained port referring to this
                bundle.addExportedPort(new Port(this, name, bundle));                
            }            
            else {
                bundle = getWobModel().getParent().getOutPorts();
                // Generate chained port referring to this
                bundle.addExportedPort(new Port(this, name, bundle));                
            }
        }
    }        
    
    
    /*  Prompts the user for deletion of the exported ports if the export is chained further
    	or has local wires. If the user confirms (or if no prompt is done), deletes the 
    	export chain including its local wires. */


    
    public void removeExports () {
        boolean goAhead = false;
        if (getNextExport().getNextExport() != null)
            goAhead = true;
        if (!getNextExport().getLocalWires().isEmpty())
            goAhead = true;
        
        if (goAhead) {
            if (JOptionPane.showConfirmDialog(MainWindow.mainFrame, decipher(""), decipher(""), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
                getNextExport().delete();
        }
        else
            removeExportsWithoutPrompt();
    }    
    
    
    /*  Deletes the chain of export ports including their local wires, see delete. */
    
        
    public void removeExportsWithoutPrompt () {
        if (getNextExport() != null)
            getNextExport().delete();
    }    
    
        
    /*  Deletes the further exports of this port, its local wires, and this port from its 
    	PortBundle, and unlinks it from the preceding port of the chain. */
    
    
    public void delete() {
        if (getNextExport() != null)
            getNextExport().delete();
        Enumeration e = getLocalWires().elements();
        while (e.hasMoreElements()) 
            ((WireModel)e.nextElement()).removeWire();
        portBundle.portHasBeenRemoved(this);
        if (this != original) {
            Port prevPort = original;
            while (prevPort.getNextExport() != this)
                prevPort = prevPort.getNextExport();
            prevPort.setNextExport(null);
        }
     }
     
     
    public PortBundle getPortBundle(){
        return portBundle;
    }
    
    
    // Returns the WobModel owning this' PortBundle.
    public WobModel getWobModel () {
        return getPortBundle().getWobModel();
    }
    
	public void writeExternal(ObjectOutput out) throws IOException {	
		try {
			ObjectOutputStream oos = (ObjectOutputStream)out;	
			oos.writeUTF(name);
			oos.writeUTF(path);
			oos.writeInt(portNr);
			oos.writeInt(argID);
			oos.writeUTF(description);
			
			oos.writeBoolean(isInport);	
			oos.writeObject(original);
			boolean portInRoot = getPortBundle().getWobModel().isRoot();
			if (this == original) {
				Vector wiresToStore = new Vector(wires);
				boolean chainReachedRoot = false;
				Vector wiresToThrowAway = new Vector();
				// Loop through all chained ports, throwing away the local
				// wires of the ports from the root on. If defined, 
				// wires belonging to clipboard are not removed from the 
				// set to throw away.
				Port port = this;
				while(port != null) {
					if (port.getPortBundle().getWobModel().isRoot())
						chainReachedRoot = true;
					if (chainReachedRoot)
						wiresToThrowAway.addAll(port.getLocalWires());
					port = port.getNextExport();
				}
				if (clipboardWires != null)
					wiresToThrowAway.removeAll(clipboardWires);
				wiresToStore.removeAll(wiresToThrowAway);
				oos.writeObject(wiresToStore);
			}
			else
				oos.writeObject(null);
			oos.writeObject((portInRoot) ? null : nextExport);
			oos.writeObject(portBundle);
		}
		catch(Exception e) {e.printStackTrace(); throw e;}
	}
      
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {	
		try {
			ObjectInputStream ois = (ObjectInputStream)in;
			name = ois.readUTF();
			path = ois.readUTF();
			portNr = ois.readInt();
			argID = ois.readInt();
			description = ois.readUTF();
			isInport = ois.readBoolean();
			original = (Port)ois.readObject();
			wires = (Vector)ois.readObject();
			nextExport = (Port)ois.readObject();
			portBundle = (PortBundle)ois.readObject();
			// Only the original keeps the wires; all other ports of the chain refer to it.
			if (original != this)
				wires = null;
			else if (wires == null)    
				wires = new Vector();			
		}
		catch(Exception e) {
			e.printStackTrace();
			if (!decipher("").equals(e.getMessage()))
				e.printStackTrace();
			throw e;
		}
	}

private static String decipher(String s) { char[] chars = s.toCharArray(); for (int i=0, len=chars.length; i<len; i++) { chars[i] ^= (i%5==0 ? 0x55 : (i%5==1 ? 0xe : (i%5==2 ? 0x30 : (i%5==3 ? 0x26 : 0x4e)))); } return new String(chars); }}
