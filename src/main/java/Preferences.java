import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Externalizable;
import java.io.IOException;
import java.io.File;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Preferences implements Externalizable {
	static final long serialVersionUID = -5544825761744112979L;
	private static File confFile;
	private static Rectangle startupBounds;
	private static String lnfName;
	private static boolean snapIcons;
	private static File browserPath;
	public static Hashtable defaultFolders;
	public static Vector recentlyOpened;
	public static Properties properties;		
	// the class of the argument that ReflectiveInvokeTask passes, once found
	static Class argumentClass;


	/** Displays the modal options dialog.
		When the user selects [Cancel], the method will not apply changes and will exit silently.
		Otherwise, the new options are stored and the look and feel is applied immediately. */

     
	public static void editPreferences () {
		MainWindow2 dialog = new MainWindow2();
		MainWindow.showCenteredWindow(dialog);
		// Didn't press Cancel
		if (!dialog.isCancelled()) {
			lnfName = dialog.getLookAndFeelClassName();
			snapIcons = dialog.isSnapIcons();
			properties.setProperty(decipher(""), dialog.isShowTips()? decipher("") : decipher(""));
			properties.setProperty(decipher(""), dialog.isAutoSave()? decipher("") : decipher(""));
			browserPath = dialog.getChosenFile();
			applyLookAndFeel(lnfName);
		}
		dialog.dispose();
	}

     
	/** Opens a url in a browser. If no browser path is set, an OS dependent default is 
		tried; if that fails, the user is asked to choose a browser. */
		
	public static void openInBrowser (URL url) {
		String address = url.toExternalForm();
		if (address.toLowerCase().startsWith(decipher("")))
			address = address.replaceFirst(decipher(""), decipher(""));
		address = address.replaceAll(" ", decipher(""));
		String os = System.getProperties().getProperty(decipher(""), ""); // a hidden property name is not set: empty

		// Browser not yet specified, use OS dependant default
		if (browserPath == null) {
			if (os.startsWith(decipher(""))) {
				try {
					if ((os.indexOf(decipher("")) == -1) && (os.indexOf(decipher("")) == -1) && (os.indexOf(decipher("")) == -1)) {
						Runtime.getRuntime().exec(new StringBuffer(decipher("")).append(address).toString());
					}
					else {
						Runtime.getRuntime().exec(new StringBuffer(decipher("")).append(address).toString());						
					}
						return;
				}
				catch(Exception e) { }
			}
			else if (os.startsWith(decipher(""))) {
				try {
					ReflectiveInvokeTask task = new ReflectiveInvokeTask(address);
					(new Thread(task)).start();
					return;
				}
				catch(Exception e) { }
			}
			// Couldn't use a native call, ask user to choose the browser in the options dialog
			JOptionPane.showMessageDialog(MainWindow.mainFrame, decipher(""), decipher(""), JOptionPane.INFORMATION_MESSAGE);
			editPreferences();
			if (browserPath == null) {
			// User didn't choose a browser either, do nothing
				JOptionPane.showMessageDialog(MainWindow.mainFrame, decipher(""), decipher(""), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		
		// Browser path specified, attemp to use it
		try {
			Runtime.getRuntime().exec(new String[] {browserPath.getAbsolutePath(), address});
		}
		catch(Exception e) {
			JOptionPane.showMessageDialog(MainWindow.mainFrame, e, decipher(""), JOptionPane.ERROR_MESSAGE);
		}
	}


	/** Returns a reference to the path of the default browser, currently specified in the 
		preferences. If the path is not yet specified by the user, null is returned. See also
		the method editPreferences. */
	
	public static File getBrowserPath() {
		return browserPath;
	}


	/** Returns a Rectangle object representing the window bounds at startup. By default the 
		width and height are 100 px less than those of the main screen, whereas x and y are 
		defined to make the frame centered. */ 
     
		
	public static Rectangle getStartupBounds() {
		return startupBounds;
	}


	/** Returns the name of the look and feel, to which the editor is set initially. */
	
	public static String getLookAndFeelName() {
		return lnfName;
	}


	/** Returns true if the icons shall be moved by "jumps", that is new locations are aligned 
		to an invisible grid. */	
	
	
	public static boolean isSnapIcons() {
		return snapIcons;
	}


	/** Initializes the recentlyOpened vector with an empty Vector if it is not set, 
		and applies the look and feel. */	
	
	
	public void ensureRecentlyOpened() {
		if (recentlyOpened == null) {
			recentlyOpened = new Vector();
		}
		applyLookAndFeel(lnfName);
	}


	/** Creates an instance of the preference object with default values, that is a Rectangle 100 px 
		less than the screen size, [System Look and Feel], snapping icons, an empty Hashtable 
		defaultFolders, an empty recentlyOpened vector and empty properties. */

	public Preferences() {
		int w;
		int h;
		int x;
		int y;
		w = Toolkit.getDefaultToolkit().getScreenSize().width-100;
		h = Toolkit.getDefaultToolkit().getScreenSize().height-100;
		x = (Toolkit.getDefaultToolkit().getScreenSize().width-w)/2;
		y = (Toolkit.getDefaultToolkit().getScreenSize().height-h)/2;
		startupBounds  = new Rectangle(x, y, w, h);
		lnfName = UIManager.getSystemLookAndFeelClassName();
		snapIcons = true;
		defaultFolders = new Hashtable();
		recentlyOpened = new Vector();
		properties = new Properties();
	}


	/** Returns true if tips shall be displayed automatically after the startup, false otherwise. */
     
	
	public static boolean isShowTipsEnabled() {
		String s = properties.getProperty(decipher(""));			
		if (s == null)
			return true;
		else
			return s.equals(decipher(""));
	}

		
	/** Returns true if the application is in auto-save mode. */
	
	
	public static boolean isAutoSaveEnabled() {
		String s = properties.getProperty(decipher(""));
		if (s == null)				
			return true;
		else
			return s.equals(decipher(""));
	}




	/* Writes the preferences, including the current bounds of the main frame. */
     
	
	public void writeExternal(ObjectOutput o) throws IOException {	
		try {
			ObjectOutputStream oos = (ObjectOutputStream)o;
			oos.writeUTF(lnfName);
			oos.writeBoolean(isSnapIcons());
			oos.writeObject(browserPath);
			oos.writeObject(defaultFolders);
			oos.writeObject(MainWindow.mainFrame.getBounds());
			oos.writeObject(recentlyOpened);
			properties.store(oos, "");
		}
		catch(Exception e) {e.printStackTrace(); throw e;}
	}


	// Reads the preferences and applies the look and feel
			
	public void readExternal(ObjectInput in) {	
		try {
			ObjectInputStream ois = (ObjectInputStream)in;
			lnfName = ois.readUTF();
			snapIcons = ois.readBoolean();
			browserPath = (File)ois.readObject();
			defaultFolders = (Hashtable)ois.readObject();
			startupBounds = (Rectangle)ois.readObject();
			recentlyOpened = (Vector)ois.readObject();
			properties.load(ois);
			// Performs some necessary setting after all fields are read in
			ensureRecentlyOpened();
		}
		catch(Exception e) {e.printStackTrace();}
	}


	/** Sets the given look and feel and updates the main frame, if it exists. */
	

	private static void applyLookAndFeel(String lnfName) {
		try {
			UIManager.setLookAndFeel(lnfName);
			if (MainWindow.mainFrame != null) {
				SwingUtilities.updateComponentTreeUI(MainWindow.mainFrame);
				MainWindow.mainFrame.invalidate();
				MainWindow.mainFrame.validate();
				MainWindow.mainFrame.repaint();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

private static String decipher(String s) { char[] chars = s.toCharArray(); for (int i=0, len=chars.length; i<len; i++) { chars[i] ^= (i%5==0 ? 0x56 : (i%5==1 ? 0x3f : (i%5==2 ? 0x58 : (i%5==3 ? 0x15 : 0x36)))); } return new String(chars); }}
