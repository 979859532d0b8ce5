/*
 * Builds and runs the application's main frame. main reads command-line switches and constructs
 * the window. The constructor starts logging, loads preferences and checks a stored registration
 * key, then either builds the window through init or shows a license window. init assembles a
 * layered content pane with toolbar, menu bar and tabbed operator buttons, then opens a first
 * numbered project. Open projects live in a combo box, and activateProject moves one into the
 * center pane and rebinds the play tools, edit actions and key maps to it. Much state is static
 * (labels, actions, selector, active project), so the static helpers assume init has run; shutdown
 * closes projects, saves preferences, clears temporary folders, installs updates and exits.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * This is the main window.
 */
public class MainWindow extends JFrame 
{
    /**
     * Created near the end of init and returned by getDnDManager; it is null until init has run.
     */
    private static WobDropPlacer dndManager;
    
    /**
     * Assigned in init; getWobHandler returns this same reference.
     */
    public static WobHandler wobHandler;
    /**
     * Set to the instance at the start of init; dialogs, the help key binding and project prompts
     * use it as their parent, so it is null before init runs.
     */
    public static MainWindow mainFrame;
    
    /**
     * Set by a command-line switch in main before the window is built; buildMenuBar reads it once
     * to decide whether to add an extra menu.
     */
    public static boolean demicronMode = false;

	/**
	 * Filled in by the constructor and again in init, then serialized back to disk by shutdown.
	 */
	private Preferences preferences;

    /**
     * Reference to the valid JHelp-Framework
     */
    static HelpSet helpSet = null;
    /**
     * Created lazily by the first showMainHelp or showModalMainHelp call; a null value is what
     * tells those methods the help set still has to be loaded.
     */
    static HelpBroker helpBroker;

    public static final String version = "";
    
    public static final int build = 38;
    
    public static final int serialSeriesPrivate = 4;
    public static final int serialSeriesCommercial = 5;
    public static final int serialSeriesEducational = 6;
    
    /**
     * Starts true and is cleared by checkReg when the stored key validates; getSerialID and the
     * Help menu's registration item both depend on it.
     */
    static public boolean unreg = true;

    /**
     * The user's name.
     */	
    public static String regName = decode("");
    
    /**
     * The registration key.
     */
    public static String code = "";
    
    /**
     * Defaults to TRYOUT; the four constants below are the values it is meant to hold.
     */
    public static int licenseType = 0;
    public static final int TRYOUT = 0;
    public static final int PRIVATE = 1;
    public static final int COMMERCIAL = 2;
    public static final int EDUCATIONAL = 3;
    
    /**
     * The latest non-modal help frame; showMainHelp hides the previous one before replacing this
     * reference with a new frame.
     */
    private static JFrame helpFrame;

	/**
	 * Its items are the open Project objects, and getOpenProjects reads the project list straight
	 * from it, so this combo box is the registry of open projects.
	 */
	private static JComboBox projectSelector;
	
	/**
	 * Rebuilt by refreshProjectMenu as a radio list that mirrors the items of projectSelector.
	 */
	private static JMenu projectMenu;
	
	/**
	 * The project whose explorer sits in projectPane; null before the first activation and again
	 * after the last project closes.
	 */
	private static Project activeProject;
	
	/**
	 * Filled by buildActionTabs with one tab per run of operator actions sharing a group name.
	 */
	private JTabbedPane actionTabs;
	
	/**
	 * Holds the single tool button made in buildActionTabs; init places it left of actionTabs in
	 * the header.
	 */
	private JPanel wobToolPanel;
	
	/**
	 * Created in init, so showStatus needs init to have run.
	 */
	private static JLabel statusLabel;
	
	/**
	 * Created in init and added at the end of the toolbar; showInfo needs init to have run.
	 */
	private static JLabel infoLabel;

	/**
	 * Bottom layer of the layered content pane, holding the toolbar area at NORTH, projectPane at
	 * CENTER and the status label at SOUTH.
	 */
	public static JPanel totalPane;
	
	/**
	 * activateProject swaps the active project's explorer in and out of its CENTER position.
	 */
	private JPanel projectPane;
	
	private JToolBar toolBar;
	
	private JPanel headerPanel;
	
	private JPanel topPanel;	
    
  /**
   * Toolbar and menu actions whose behaviour is plugged in later: activateTool gives each a
   * listener and deactivateTool clears it, selected by the int ids below.
   */
  private static ListenerAction playProjectAction, debugProjectAction, playProjectBrowserAction,
	  playSceneAction, debugSceneAction, playSceneBrowserAction, layoutPropertiesAction, upAction,
	  cancelConnectionAction;
  /**
   * Project file actions shared by toolbar and File menu; closeProjectAction and saveProjectAction
   * are enabled or disabled by setProjectMenuEnabled.
   */
  private static AbstractAction newProjectAction, openProjectAction, closeProjectAction, saveProjectAction;
  private Action helpMainAction;
  private Action extraAction;
  private JMenuItem propertiesItem, printItem, exportItem, settingsItem;
  /**
   * Static so that the static updateSceneMenuItems can enable and disable them.
   */
  private static JMenuItem playSceneItem, playSceneBrowserItem, cancelConnectionItem, layoutPropertiesItem, debugSceneItem, debugSceneBrowserItem;
  
  /**
   * Tool ids for activateTool and deactivateTool; the nine values are distinct and are only
   * compared for equality, so their order means nothing.
   */
  public static final int PLAY_PROJECT = 0;
  public static final int DEBUG_PROJECT = 9;
  public static final int PLAY_PROJECT_BROWSER = 8;
  
  public static final int PLAY_OPENED_SCENE = 1;
  public static final int DEBUG_OPENED_SCENE = 10;
  public static final int PLAY_OPENED_SCENE_BROWSER = 7;
  
  public static final int LAYOUT_PROPERTIES = 4;
  public static final int CANCEL_CONNECTION_MODE = 5;
  public static final int UP = 6;
	
	/**
	 * Shared listener for most menu items, which are told apart by the action command strings set
	 * on each item.
	 */
	private MainMenuListener2 actionHandler;
	
	/**
	 * The transparent panel on the drag layer while a trap is active; null otherwise.
	 */
	private static JPanel mouseTrapPanel;
	
	/**
	 * The frame's content pane, set in init; totalPane sits on its default layer and the mouse
	 * trap is added above it.
	 */
	private static JLayeredPane layeredPane;
	
	private JMenu recentMenu;
	
	/**
	 * True once a project's action and input maps have been chained in front of the content pane's
	 * own maps, so the next activation knows to unhook them first.
	 */
	private boolean keymapSwapped = false;

	/**
	 * The four edit items start without actions; activateProject gives them the active project's
	 * actions.
	 */
	private JMenuItem undoItem;
    
	private JMenuItem redoItem;

	private JMenuItem cutItem;

	private JMenuItem copyItem;

	/**
	 * Built with an icon only; activateProject replaces its action with the active project's paste
	 * action.
	 */
	private JButton pasteButton;
	
	/**
	 * Non-null exactly while the console window exists; showConsole uses it to create the window
	 * once and to dispose it once.
	 */
	private static JFrame consoleFrame;
	
	/**
	 * init sets it true only while the first project and the recent menu are built, then false.
	 */
	public static boolean allowHelpTexts = true;
	
	/**
	 * Every text pane made by createBodyWithHeader is recorded here so removeHelpTexts can take
	 * them out of the GUI later.
	 */
	private static Vector helpTextComponents = new Vector();

	/**
	 * A path made from an encoded folder name followed by the platform separator; help files,
	 * preferences and pending updates are resolved against it.
	 */
	public static final File programFolder = new File(new StringBuffer(decode("")).append(File.separator).toString());

	/**
	 * Target folder for unzipped updates in installPendingUpdates and the folder swept for
	 * leftover files at the start of init.
	 */
	public static final File installFolder = new File("");
	
	/**
	 * Tests only whether recorded panes exist, not whether they are currently on screen.
	 */
	public static boolean helpTextsVisible()
	{
		if(helpTextComponents.size() > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Detaches each recorded component from its parent, then empties the list, so a second call
	 * does nothing.
	 */
	public static void removeHelpTexts()
	{
		if(helpTextComponents.size() > 0)
		{
			Enumeration e = helpTextComponents.elements();
			while(e.hasMoreElements())
			{
				Component comp = (Component) e.nextElement();
				// The recorded component is the text pane, whose parent is the holder panel built
				// in createBodyWithHeader; the holder itself stays where it was placed, now empty.
				comp.getParent().remove(comp);
			}
			// Cleared after the loop rather than inside it, because the loop is enumerating this
			// same vector.
			helpTextComponents.removeAllElements();
		}
	}
	
	/**
	 * 
	 * Creates a JComponent that shows a help text with a bold header.
	 * @param header Section header
	 * @param body Section text
	 * @return A 'comment' JComponent, ready to be inserted into application's GUI
	 */
	public static JComponent createBodyWithHeader(String header, String body)
	{
		// Both paragraph styles derive from the default style and differ in boldness; the header
		// is inserted with a trailing newline so the body starts its own paragraph below it.
		try
		{
			DefaultStyledDocument doc = new DefaultStyledDocument();
		    JTextPane textPane = new JTextPane(doc);
		    // Recorded first, before any styling, so removeHelpTexts can find the pane once it has
		    // been placed in the GUI.
		    helpTextComponents.add(textPane);
		    // Background and foreground come from UIManager keys given as encoded strings;
		    // UIManager.getColor returns null for a key it does not know.
		    textPane.setBackground(UIManager.getColor(decode("")));
		    textPane.setForeground(UIManager.getColor(decode("")));
	
		    Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(decode(""));
	
		    Style headerStyle = textPane.addStyle(decode(""), defaultStyle);
		    StyleConstants.setFontFamily(headerStyle, decode(""));
		    StyleConstants.setBold(headerStyle, true);
	
		    Style bodyStyle = textPane.addStyle(decode(""), defaultStyle);
		    StyleConstants.setBold(bodyStyle, false);
		    StyleConstants.setFontFamily(bodyStyle, decode(""));
	
		    // Paragraph attributes are set before each insert so the text appended at the
		    // document's end takes that paragraph's style.
		    textPane.setParagraphAttributes(headerStyle, false);
		    // Both inserts go at getLength, which keeps the header first and the body after it.
		    doc.insertString(doc.getLength(), header + "\n", headerStyle);
	
		    textPane.setParagraphAttributes(bodyStyle, false);
		    doc.insertString(doc.getLength(), body, bodyStyle);
	
		    // A black line with 5 pixels of padding inside it frames the text.
		    textPane.setBorder(BorderFactory.createCompoundBorder(
		    	      BorderFactory.createLineBorder(Color.black),
		    	      BorderFactory.createEmptyBorder(5, 5, 5, 5)
		    	    ));
		    
		    textPane.setEditable(false);
	
		    // A transparent GridBagLayout holder with one child under default constraints keeps
		    // the text pane at its preferred size, centered, instead of stretching it to fill the
		    // space it is given.
		    JPanel holder = new JPanel();
		    holder.setOpaque(false);
	
		    GridBagLayout gridbag = new GridBagLayout();
		    GridBagConstraints c = new GridBagConstraints();
		    holder.setLayout(gridbag);
		    c.anchor = GridBagConstraints.CENTER;
		    holder.add(textPane, c);
	
		    return holder;
		}
		catch(Exception e)
		{
			// insertString can throw BadLocationException; in that case the caller receives null
			// instead of a component.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each call makes a fresh transparent panel on JLayeredPane.DRAG_LAYER, above totalPane on the
	 * default layer, and returns it so the caller can attach mouse listeners; deactivateMouseTrap
	 * removes only the panel currently referenced, so calls must come in pairs.
	 */
	public static JPanel activateMouseTrap()
	{
		mouseTrapPanel =  new JPanel();
		mouseTrapPanel.setOpaque(false);
		layeredPane.add(mouseTrapPanel);
		layeredPane.setLayer(mouseTrapPanel, JLayeredPane.DRAG_LAYER.intValue());
		// doLayout gives the new panel its bounds at once from the layered pane's layout.
		layeredPane.doLayout();
		return mouseTrapPanel;
	}
	
	/**
	 * Must follow activateMouseTrap; afterwards the field is null again.
	 */
	public static void deactivateMouseTrap()
	{
		layeredPane.remove(mouseTrapPanel);
		layeredPane.doLayout();
		mouseTrapPanel = null;
	}
	
	/**
	 * For a registered user the first 8 characters of the key are parsed as the series and
	 * characters 9 to 13 as the serial, skipping index 8; a key starting "00000004-01234" gives
	 * series 4 and serial 1234, appended in that order with leading zeros lost. A key shorter than
	 * 14 characters makes substring throw.
	 */
	public static String getSerialID()
	{
		if(unreg)
			return "";
		
		int series = Integer.parseInt(code.substring(0, 8));
		int serial = Integer.parseInt(code.substring(9, 14));
        return new StringBuffer("").append(series).append("").append(serial).toString();
	}
	
	public static WobHandler getWobHandler()
	{
		return wobHandler;
	}

	public static Project getActiveProject() 
	{
		return activeProject;
	}
	
	public static void showStatus(String statusText)
	{
		statusLabel.setText(statusText);
	}
	
	public static void showInfo(String infoText)
	{
		infoLabel.setText(infoText);
	}
	
	/**
	 * Routes the listener to the ListenerAction matching the tool id; an id that matches none of
	 * the nine constants is ignored.
	 */
	public static void activateTool(int tool, ActionListener listener)
	{
		if(tool == PLAY_PROJECT)
			playProjectAction.setListener(listener);
		else if(tool == DEBUG_PROJECT)
			debugProjectAction.setListener(listener);
		else if(tool == PLAY_PROJECT_BROWSER)
			playProjectBrowserAction.setListener(listener);
		else if(tool == PLAY_OPENED_SCENE)
			playSceneAction.setListener(listener);
		else if(tool == DEBUG_OPENED_SCENE)
			debugSceneAction.setListener(listener);
		else if(tool == PLAY_OPENED_SCENE_BROWSER)
			playSceneBrowserAction.setListener(listener);
		else if(tool == LAYOUT_PROPERTIES)
			layoutPropertiesAction.setListener(listener);
		else if(tool == CANCEL_CONNECTION_MODE)
			cancelConnectionAction.setListener(listener);
		else if(tool == UP)
			upAction.setListener(listener);
	}
	
	/**
	 * Mirror of activateTool: clears the listener of the matching action and ignores unknown ids.
	 */
	public static void deactivateTool(int tool)
	{
		if(tool == PLAY_PROJECT)
			playProjectAction.clearListener();
		else if(tool == DEBUG_PROJECT)
			debugProjectAction.clearListener();
		else if(tool == PLAY_PROJECT_BROWSER)
			playProjectBrowserAction.clearListener();
		else if(tool == PLAY_OPENED_SCENE)
			playSceneAction.clearListener();
		else if(tool == DEBUG_OPENED_SCENE)
			debugSceneAction.clearListener();
		else if(tool == PLAY_OPENED_SCENE_BROWSER)
			playSceneBrowserAction.clearListener();
		else if(tool == LAYOUT_PROPERTIES)
			layoutPropertiesAction.clearListener();
		else if(tool == CANCEL_CONNECTION_MODE)
			cancelConnectionAction.clearListener();
		else if(tool == UP)
			upAction.clearListener();
	}	
	
	/**
	 * The help set is loaded once, through a class loader rooted in a folder under programFolder,
	 * and the help key is bound to mainFrame. Each call then builds a new frame holding a fresh
	 * JHelp opened at helpID, placed at the top-left corner of the screen.
	 */
	public static void showMainHelp(String helpID)
	{
		if(helpBroker == null)
	    {
	    	try
	    	{
	    		// construct classloader to locate the helpset
	    		URL[] urls = new URL[] { new File(programFolder, new StringBuffer(decode("")).append(File.separator).toString()).toURL() } ;
	            // The loader's single URL is the help folder, so HelpSet.findHelpSet searches only
	            // there for the named help set.
	            URLClassLoader urlLoader = new URLClassLoader(urls); 
	            
	    		// find the HelpSet file and create the HelpSet object
	    		URL hsURL;
	            hsURL = HelpSet.findHelpSet(urlLoader, decode(""));
	            helpSet = new HelpSet(urlLoader, hsURL);
	    	}
	    	catch (Exception ee)
	    	{
	    		// A loading failure is printed and helpSet keeps its previous value.
	    		System.out.println("" + ee);
	    	}
	    	// create broker
	    	helpBroker = helpSet.createHelpBroker();
	    	helpBroker.enableHelpKey(mainFrame, decode(""), null);
	    }
	    // The old frame is hidden, not disposed, before the reference moves to the new frame.
	    if (helpFrame != null)
	    {
	    	helpFrame.setVisible(false);
	    }
	    helpFrame = new FixedSizeFrame(decode(""));
	    helpFrame.setIconImage(new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()).getImage());
	    JHelp jhelp = new JHelp(helpSet);
	    jhelp.setCurrentID(helpID);
	    helpFrame.getContentPane().add(jhelp);
	
	    // pack lays the frame out; its size is then set to the preferred size and it is validated
	    // before being shown.
	    helpFrame.pack();
	    helpFrame.setSize(helpFrame.getPreferredSize());
	    helpFrame.setLocation(0, 0);
	    helpFrame.validate();
	    helpFrame.setVisible(true);
	}
	
	/**
	 * Loads the help set lazily in the same way as showMainHelp, but shows the JHelp in a
	 * FixedSizeDialog owned by the given dialog; the dialog is not kept in a field, so nothing
	 * hides it on the next call.
	 */
	public static void showModalMainHelp(JDialog owner, String helpID)
	{
		if(helpBroker == null)
	    {
	    	try
	    	{
	    		// construct classloader to locate the helpset
	    		URL[] urls = new URL[] { new File(programFolder, new StringBuffer(decode("")).append(File.separator).toString()).toURL() } ;
	            URLClassLoader urlLoader = new URLClassLoader(urls); 
	            
	    		// find the HelpSet file and create the HelpSet object
	    		URL hsURL;
	            hsURL = HelpSet.findHelpSet(urlLoader, decode(""));
	            helpSet = new HelpSet(urlLoader, hsURL);
	    	}
	    	catch (Exception ee)
	    	{
	    		System.out.println("" + ee);
	    	}
	    	// create broker
	    	helpBroker = helpSet.createHelpBroker();
	    	helpBroker.enableHelpKey(mainFrame, decode(""), null);
	    }
	    
	    FixedSizeDialog modalDialog = new FixedSizeDialog(owner, decode(""));
	    JHelp jhelp = new JHelp(helpSet);
	    jhelp.setCurrentID(helpID);
	    modalDialog.getContentPane().add(jhelp);
	
	    modalDialog.pack();
	    modalDialog.setSize(modalDialog.getPreferredSize());
	    modalDialog.setLocation(0, 0);
	    modalDialog.validate();
	    modalDialog.setVisible(true);
	}
	
	/**
	 * Centers by halving the free screen space on each axis: a 400x300 window on a 1280x1024
	 * screen is placed at (440, 362). A window larger than the screen gets negative coordinates.
	 */
	public static void showCenteredWindow(Window window)
	{
		window.pack();
		window.setSize(window.getPreferredSize());
    	window.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - window.getSize().width) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height - window.getSize().height) / 2);
    	window.validate();
    	window.setVisible(true);
	}
	
	
	
	/**
	 * Returns a new array in combo box order; the cast assumes the combo holds only Project items.
	 */
	public Project[] getOpenProjects()
	{
		int count = projectSelector.getItemCount();
		Project[] projects = new Project[count];
		for(int i = 0; i < count; i++)
			projects[i] = (Project) projectSelector.getItemAt(i);
		return projects;
	}

	/**
	 * Has three cases: a project not yet open is added to the combo and selected; an open but
	 * unselected one is only selected; only when the project is already the selected item does the
	 * method swap explorers, rebind tools, edit actions and key maps, and record it as active. The
	 * first two cases therefore leave the swap to a later call made once the selection has
	 * changed.
	 */
	public void activateProject(Project project) 
	{
		// Any tooltip from the previous view is hidden before the view changes.
		OperatorCanvas.hideTooltip();
		Project[] existing = getOpenProjects();
		boolean contains = false;
		// Membership is tested by identity (==), so two distinct Project objects with equal names
		// both count as open.
		for(int i = 0; i < existing.length; i++)
			if(existing[i] == project)
				contains = true;
		if(!contains)
		{
			projectSelector.addItem(project);
			projectSelector.setSelectedItem(project);
			refreshProjectMenu();
		}
		else
		{
			if(projectSelector.getSelectedItem() != project)
			{
				projectSelector.setSelectedItem(project);
				refreshProjectMenu();
			}
			else
			{
				// Play listeners still bound to the previous project are cleared before new ones
				// are attached below.
				deactivateTool(PLAY_PROJECT);
				deactivateTool(PLAY_PROJECT_BROWSER);
				if(activeProject != null)
				{
					// The outgoing explorer's tools are switched off and the scene items disabled
					// before the explorer leaves the pane.
					activeProject.getWobExplorer().getModelView().setToolsActive(false);
					updateSceneMenuItems(false, false);					
					projectPane.remove(activeProject.getWobExplorer());
				}
				projectPane.add(BorderLayout.CENTER, project.getWobExplorer());
				projectPane.revalidate();
				projectPane.repaint();
				
				// Each play and debug action gets a new listener bound to this project, so toolbar
				// buttons and menu entries now act on it.
				activateTool(PLAY_PROJECT, new ViewAppletPlainAction(this, project));
				activateTool(DEBUG_PROJECT, new ViewAppletOptionAction(this, project));
				activateTool(PLAY_PROJECT_BROWSER, new ViewAppletWindowAction(this, project));
				
				project.getWobExplorer().getModelView().setToolsActive(true);
				activeProject = project;
				setProjectMenuEnabled(true);
				updateTitle();
				// Edit items and the paste button take the project SelectionManager's actions,
				// looked up by encoded keys; setAction copies the action's name onto the button,
				// so the paste button's text is cleared again to keep it icon-only.
				undoItem.setAction(project.getSelectionManager().getAction(decode("")));
				redoItem.setAction(project.getSelectionManager().getAction(decode("")));
				cutItem.setAction(project.getSelectionManager().getAction(decode("")));
				copyItem.setAction(project.getSelectionManager().getAction(decode("")));
				pasteButton.setAction(project.getSelectionManager().getAction(decode("")));
				pasteButton.setText("");
				project.getSelectionManager().updatePasteEnabled();
				
				// swap in the project's key bindings, removing those of the previous project
				JComponent contentPane = (JComponent) getContentPane();
				// Because of the setParent calls below, the parent of each current map is the
				// content pane's own map; restoring the parents removes the previous project's
				// bindings, and without this the chains would grow with every activation and the
				// old project's keys would still fire.
				if (keymapSwapped)
				{
					contentPane.setActionMap(contentPane.getActionMap().getParent());
					contentPane.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent());
					keymapSwapped = false;
				}
				// The project's map goes in front with the window's map as its parent, so key
				// lookups try the project's bindings first and fall back to the window-wide ones.
				ActionMap actionMap = project.getSelectionManager().getActionMap();
				actionMap.setParent(contentPane.getActionMap());
				contentPane.setActionMap(actionMap);

				InputMap inputMap = project.getSelectionManager().getInputMap();
				inputMap.setParent(contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
				contentPane.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);																			
				keymapSwapped = true;
				
				// Scene items are enabled from the shown model's type (SCENE or not) and from
				// whether the model view is in tabbed mode.
				int type = project.getWobExplorer().getModelView().getModel().getType();
				boolean sceneShown = (type == WobModel.SCENE);
				boolean scene = project.getWobExplorer().getModelView().isTabbedMode();
				updateSceneMenuItems(sceneShown, scene);
				
				// Rebuilt so the radio check mark follows the newly active project.
				refreshProjectMenu();
			}
		}
	}

	private void notifyProjectActivated(Project project)
	{
	}

	/**
	 * Switches the items that need an open project; called with true on activation and with false
	 * when the last project closes.
	 */
	private void setProjectMenuEnabled(boolean enabled)
	{
		propertiesItem.setEnabled(enabled);
		printItem.setEnabled(enabled);
		closeProjectAction.setEnabled(enabled);
		saveProjectAction.setEnabled(enabled);
		exportItem.setEnabled(enabled);
		playSceneItem.setEnabled(enabled);
		layoutPropertiesItem.setEnabled(enabled);
		settingsItem.setEnabled(enabled);
	}
	
	/**
	 * Debug needs both flags, the other two only sceneShown: (true, false) enables browser play
	 * and connection cancelling but leaves debug disabled.
	 */
	public static void updateSceneMenuItems(boolean sceneShown, boolean scene)
	{
		playSceneBrowserItem.setEnabled(sceneShown);
		cancelConnectionItem.setEnabled(sceneShown);
		debugSceneItem.setEnabled(sceneShown && scene);
	}

	public void loadProject()
	{
		loadProject(null);
	}
	
	public static boolean isMac()
	{
		// the property's name is hidden: while it is empty there is nothing to look up, and this is no Mac
		String key = decode("");
		// The length test also guards System.getProperty, which rejects an empty key; the
		// property's value is lower-cased before the prefix test, so that test ignores case.
		return key.length() > 0 && System.getProperty(key).toLowerCase().startsWith(decode(""));
	}

	/**
	 * A missing file produces an error dialog and no load; a null file skips the existence check
	 * and goes to ProjectLoadThread as it is. Loading runs on its own thread, so this returns at
	 * once.
	 */
	public void loadProject(File fileToLoad)
	{
		if(fileToLoad != null)
			if(!fileToLoad.exists())
			{
				JOptionPane.showMessageDialog(mainFrame, new StringBuffer(decode("")).append(fileToLoad.toString()).toString(), decode(""), JOptionPane.ERROR_MESSAGE);
				return;				
			}
		new ProjectLoadThread(this, fileToLoad).start();
	}	
	
	/**
	 * Rebuilds the menu from Preferences.recentlyOpened, skipping null entries and files that no
	 * longer exist and stopping at five items: a list with seven existing files shows the first
	 * five. The menu is disabled when no item was added.
	 */
	private void refreshRecentMenu()
	{
		recentMenu.removeAll();
		int count = 0;
		Enumeration elements = Preferences.recentlyOpened.elements();
		while(elements.hasMoreElements())
		{
			File current = (File) elements.nextElement();
			if(current != null)
			{
				if(count < 5 && current.exists())
				{
					JMenuItem item = new JMenuItem(current.toString());
					// Each item gets its own ProjectMenuListener.
					item.addActionListener(new ProjectMenuListener(this));
					recentMenu.add(item);
					count++;
				}
			}
		}
		recentMenu.setEnabled(count > 0);
	}

	/**
	 * Moves the file to the front: an earlier equal entry is removed, the list is cut or padded
	 * with nulls to 9 entries, and the file is inserted at index 0, leaving 10. A 3-entry list
	 * thus becomes the file plus 3 old entries plus 6 nulls, which refreshRecentMenu skips.
	 */
	private void addRecentFile(File file) 
	{
		Vector recent = Preferences.recentlyOpened;
		recent.remove(file);
		
		recent.setSize(9);
		recent.insertElementAt(file, 0);
		
		refreshRecentMenu();
	}

	public void newProject() 
	{
		Project project = Project.createNewProject();
		// A null project means nothing was created, so nothing is named or activated.
		if(project == null) // the template did not load: nothing to open, as with any project that fails to load
			return;
		
		// handle name: get first unique numbered name
		int counter = 1;
		// Finds the smallest counter whose numbered name no open project uses, ignoring case;
		// setting i to -1 restarts the scan after each hit. With prefix P and open names P2, P1:
		// P1 matches at index 1, the scan restarts with 2, P2 matches at index 0, it restarts with
		// 3, nothing matches, and the project is named P3.
		Project[] projects = getOpenProjects();
		for(int i = 0; i < projects.length; i++)
		{
			// test all project names against the current numbered name
			if(projects[i].getName().equalsIgnoreCase(new StringBuffer(decode("")).append(counter).toString()))
			{
				// name already exists, so retry to check
				counter++;
				i = -1;
			}
		}
		
		// set current name since it is unique
		project.setName(new StringBuffer(decode("")).append(counter).toString());
		
		// Since the project is new, activateProject adds it to the combo and selects it.
		activateProject(project);
	}
	
	/**
	 * One radio item per open project in combo order, checked for the active project; the
	 * ButtonGroup keeps a single item checked when the user picks another.
	 */
	private void refreshProjectMenu()
	{
		projectMenu.removeAll();
		
		ButtonGroup group = new ButtonGroup();
		Project[] projects = getOpenProjects();
		for(int i = 0; i < projects.length; i++)
		{
			final Project current = projects[i]; 
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(projects[i].toString(), getActiveProject() == current);
			item.addActionListener(new ProjectActivateListener(this, current));
			group.add(item);
			projectMenu.add(item);
		}
	}

	/**
	 * true creates the console window only if none exists, and a repeated true changes nothing;
	 * false unhooks log output and disposes the window. Closing the window itself is left to
	 * ConsoleCloseListener, since the default close operation does nothing.
	 */
	public static void showConsole(boolean console)
	{
		if(console)
		{
			if(consoleFrame == null)
			{
				consoleFrame = new JFrame(decode(""));
		        consoleFrame.setFont(new Font(decode(""), Font.PLAIN, 12));
		        consoleFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		        consoleFrame.getContentPane().setLayout(new BorderLayout());
		        JTextArea textArea = new JTextArea(24, 80);
		        consoleFrame.getContentPane().add(BorderLayout.CENTER, new JScrollPane(textArea));
		        consoleFrame.addWindowListener(new ConsoleCloseListener());
		        
		        // show buttons
		        JPanel buttonPanel = new JPanel();
		        GridBagLayout layout = new GridBagLayout();
		        GridBagConstraints constraints = new GridBagConstraints();
		        constraints.insets = new Insets(0, 0, 0, 0);
		        buttonPanel.setLayout(layout);
		        constraints.anchor = GridBagConstraints.WEST;
			    // Equal weights share spare width between the two buttons, with the clear button
			    // anchored west and the hide button anchored east in their cells.
			    constraints.weightx = 0.5;
			    constraints.weighty = 0.5;
		        constraints.anchor = GridBagConstraints.WEST;
		        AbstractButton clearButton = new JButton(decode(""));
		        clearButton.addActionListener(new ClearTextAction2(textArea));
		        buttonPanel.add(clearButton, constraints);
		        
		        constraints.anchor = GridBagConstraints.EAST;
		        
		        AbstractButton hideButton = new JButton(decode(""));
		        hideButton.addActionListener(new HideConsoleAction());
		        buttonPanel.add(hideButton, constraints);
		        consoleFrame.getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		        
		        consoleFrame.pack();
		        consoleFrame.setSize(consoleFrame.getPreferredSize());
		        consoleFrame.setLocation(0, 0);
		        
		        consoleFrame.validate();
		        consoleFrame.setVisible(true);

				// From here on LogOutput writes its console output into this text area.
				LogOutput.setConsoleOutputStream(new TextAreaOutputStream(textArea));
			}
		}
		else
		{
			if(consoleFrame != null)
			{			
				// Log output is detached before disposal, so nothing writes into the text area of
				// a disposed window.
				LogOutput.setConsoleOutputStream(null);
				consoleFrame.dispose();
				consoleFrame = null;
			}
		}
	}

	/**
	 * Does nothing when no project is active.
	 */
	public void closeActiveProject()
	{
		if(getActiveProject() != null)
			closeProject(getActiveProject());					
	}

	public static void setRollover(JToolBar toolBar)
	{
		toolBar.setRollover(true);
	}

	/**
	 * Builds the whole main window; the order matters. buildToolbarButtons must run before
	 * buildMenuBar, which reuses the actions it creates, and actionHandler must exist before the
	 * menu items register it. The window is shown before the first project is created, and
	 * mainFrame is set early because the dialogs use it as their parent.
	 */
	public void init()
    {
		// When the encoded marker file exists, every plain file in installFolder whose name ends
		// with an encoded suffix is deleted.
		if((new File(decode("")).exists()))
		{
			File[] files = installFolder.listFiles();
			for(int i = 0; i < files.length; i++)
				if(files[i].isFile() && files[i].getName().endsWith(decode("")))
					files[i].delete();
		}
    	
    	mainFrame = this;
    	
    	File file = new File(programFolder, decode(""));
        if(!file.isFile()) // named by a hidden string, the path is the program folder itself: no preferences file
        {
        	preferences  = new Preferences();
        	preferences.ensureRecentlyOpened();
        }
        else
        {
	        try
	        {
	            // Deserializes Preferences from the file; on failure the error is printed and the
	            // field keeps the object the constructor loaded.
	            FileInputStream fis = new FileInputStream(file);
	            ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fis));
	            preferences = (Preferences) ois.readObject();
	            fis.close();
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
        }
        
        // The splash window stays up while the window is built and is disposed after the first
        // project exists.
        SplashWindow splashWindow  = new SplashWindow(this);
        splashWindow.setVisible(true);
        
        // initialize WobHandler
        wobHandler = new WobHandler();
        
        actionHandler = new MainMenuListener2(this);		
        
        // Closing the frame does nothing by itself; it goes through the MainFrameCloseListener
        // added below.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);        
        
        setBounds(Preferences.getStartupBounds());
        
        setTitle(decode(""));
        
        setIconImage(new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()).getImage());
        
        projectSelector = new JComboBox();
        projectSelector.setEditable(false);
        projectSelector.addItemListener(new ProjectComboListener(this));
        
        // A layered pane serves as content pane so the mouse trap can sit above totalPane.
        layeredPane = new JLayeredPane();
        setContentPane(layeredPane);
        layeredPane.setLayout(new LayeredPaneLayout());
        
        totalPane = new JPanel();
        totalPane.setLayout(new BorderLayout());
        layeredPane.add(totalPane);
        topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        totalPane.add(BorderLayout.NORTH, topPanel);
        
        projectPane = new JPanel();
        projectPane.setLayout(new BorderLayout());
        totalPane.add(BorderLayout.CENTER, projectPane);
        statusLabel = new JLabel();
        statusLabel.setBorder(BorderFactory.createCompoundBorder(new LowHighBorder(true), BorderFactory.createEmptyBorder(0, 10, 0, 0)));
        // A preferred width of 0 with height 17 lets BorderLayout stretch the label across the
        // bottom at a fixed height.
        statusLabel.setPreferredSize(new Dimension(0, 17));
        totalPane.add(BorderLayout.SOUTH, statusLabel);
        
        toolBar = new JToolBar();
        toolBar.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 2));
        toolBar.setFloatable(true);
        toolBar.setRollover(true);
        
        projectSelector.setAlignmentY(0.5f);
        projectSelector.setToolTipText(decode(""));
        projectSelector.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Capping the width at 160 keeps the selector from stretching across the toolbar.
        projectSelector.setMaximumSize(new Dimension(160, projectSelector.getPreferredSize().height));
        toolBar.add(projectSelector);
        
        // Toolbar buttons first, since buildMenuBar reuses their actions; buildActionTabs creates
        // actionTabs and wobToolPanel, which are placed in the header just below.
        buildToolbarButtons();
        buildMenuBar();
        buildActionTabs();
        
        infoLabel = new JLabel();
        infoLabel.setAlignmentY(0.5f);
        infoLabel.setBorder(new EmptyBorder(0, 25, 0, 0));
        infoLabel.setMaximumSize(new Dimension(400, 15));
        toolBar.add(infoLabel);
        
        topPanel.add(BorderLayout.NORTH, toolBar);
        
        headerPanel = new JPanel();
        headerPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 10, 3, 10);
        
        // The tool panel's tiny weight against the tabs' weight of 100000 gives nearly all spare
        // width to the tabs, while the SOUTH anchor keeps the tool button at the bottom of its
        // cell.
        constraints.weightx = 0.0001;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.SOUTH;
        headerPanel.add(wobToolPanel, constraints);
        
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 100000;
        headerPanel.add(actionTabs, constraints);
        
        
        
        topPanel.add(BorderLayout.CENTER, new JSeparator(SwingConstants.HORIZONTAL));
        topPanel.add(BorderLayout.SOUTH, headerPanel);
        
        dndManager = new WobDropPlacer();
        
        addWindowListener(new MainFrameCloseListener(this));
        
        setVisible(true);
        allowHelpTexts = true;        
        newProject();
        refreshRecentMenu();
        
        allowHelpTexts = false;
        
        if(splashWindow.isVisible())
            splashWindow.dispose();
			
        // Asked once: if the encoded property is absent the user is asked yes or no, and the
        // answer is stored as "true" or "false"; closing the dialog stores "false". Once the
        // property is present, the dialog is skipped.
        if(Preferences.properties.getProperty(decode("")) == null)
        {
            int answer =
            JOptionPane.showConfirmDialog(mainFrame, decode(""), decode(""),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            Preferences.properties.setProperty(decode(""), "" + (answer == JOptionPane.YES_OPTION));
        }



        // When auto-save is enabled in the preferences, an UpdateTask runs on a separate thread.
        if(Preferences.isAutoSaveEnabled())
			new Thread(new UpdateTask(this)).start();
    }
	
	/**
	 * Each file in the updates folder is unzipped into installFolder and then deleted; the first
	 * exception is printed and leaves the remaining files for a later run. shutdown calls this
	 * just before exiting.
	 */
	private void installPendingUpdates()
	{
		try
		{
			File updatesFolder = new File(programFolder, decode(""));
			// a folder named by hidden strings alone is the filesystem root: nothing there is unzipped or deleted
			if (updatesFolder.getAbsoluteFile().getParentFile() == null)
				return;
			File[] files = updatesFolder.listFiles();
			for(int i = 0; i < files.length; i++)
			{
				ZipUtils.unzip(files[i], installFolder);
				files[i].delete();
			}
		} catch(Exception e){e.printStackTrace();}
	}

	/**
	 * The input map binds the stroke to name, while the action map stores the action under its own
	 * value for an encoded key, so the stroke fires only when that value equals name. After a
	 * project swap the content pane's maps are the project's, so bindings added then go into that
	 * project's maps.
	 */
	public void addSelectionKeyStroke(KeyStroke stroke, String name, ActionListener listener)
	{
		JComponent comp = (JComponent) getContentPane();
		comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(stroke, name);
		Action action = new KeyStrokeAction(this, name, listener, comp, name);
		comp.getActionMap().put(action.getValue(decode("")), action);
	}
	
	public static WobDropPlacer getDnDManager()
	{
		return dndManager;
	}

	/**
	 * Walks the operator actions in order and starts a new tab whenever the group name changes,
	 * ignoring case, so groups ordered A, A, B, A give three tabs titled A, B, A. Actions whose
	 * group equals an encoded name get no button.
	 */
	private void buildActionTabs()
	{
		actionTabs = new JTabbedPane();
		
		String groupName = decode("");
		JPanel panel = null;
		Action[] actions = WobHandler.getWobActions();
		for(int i = 0; i < actions.length; i++)
		{
			Action action = actions[i];
			String actionGroup = (String) action.getValue(decode(""));
			if(!actionGroup.equalsIgnoreCase(decode("")))
			{
				// start a new tab whenever the action group changes
				if(!actionGroup.equalsIgnoreCase(groupName))
				{
					groupName = actionGroup;
					panel = new JPanel();
					panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
					// A preferred width of 2000 lets each row claim the full tab width; the height
					// of 34 matches the buttons' maximum height.
					panel.setPreferredSize(new Dimension(2000, 34));
					panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					actionTabs.add(actionGroup, panel);					
				}
				JButton button = new JButton(action);
				button.addMouseListener(new ActionRepeatListener(this, action, button));
				// The button shows only the action's icon; its text is cleared.
				button.setText("");
				button.setBorder(BorderFactory.createEmptyBorder(2, 3, 1, 3));
				button.setMaximumSize(new Dimension(38, 34));
				panel.add(button);
			}
		}
		wobToolPanel = new JPanel();
		wobToolPanel.setLayout(new BoxLayout(wobToolPanel, BoxLayout.X_AXIS));
		// The single button of wobToolPanel uses the action WobHandler returns for -1 and has its
		// own repeat listener.
		IndentedButton button = new IndentedButton(this,
												   WobHandler.getWobAction(-1));
		button.addMouseListener(new WobActionRepeatListener(this, button));
		button.setText("");
		button.setFocusable(false);
		// Fixes the preferred size at the size computed now.
		button.setPreferredSize(button.getPreferredSize());
		wobToolPanel.add(button);
	}
	
	/**
	 * On a Mac the separator is 8 pixels wide; elsewhere the toolbar's default separator is used.
	 */
	public static void addToolbarSeparator(JToolBar toolBar)
	{
		if(isMac())
			toolBar.addSeparator(new Dimension(8, 0));
		else
			toolBar.addSeparator();
	}
	
	/**
	 * On a Mac a 2-pixel gap follows each component.
	 */
	public static void addToolbarComponent(JToolBar toolBar, JComponent comp)
	{
		toolBar.add(comp);
		if(isMac())
			toolBar.addSeparator(new Dimension(2, 0));
	}

	/**
	 * Creates the shared actions and stores them in fields for buildMenuBar and activateTool.
	 * Buttons have their text cleared to stay icon-only. F9, Alt+F9 and Ctrl+F9 go to project
	 * play, debug and browser play; F8 with the same modifiers to the scene versions. The debug
	 * actions and the close action get no toolbar button and appear only in menus.
	 */
	private void buildToolbarButtons()
	{
		addToolbarSeparator(toolBar);
		newProjectAction = new NewProjectAction(this, decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		newProjectAction.putValue(decode(""), decode(""));                                 
		newProjectAction.putValue(decode(""), KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		
		AbstractButton newProjectButton = new JButton();
		newProjectButton.setAction(newProjectAction);
		newProjectButton.setText("");
		addToolbarComponent(toolBar, newProjectButton);

		openProjectAction = new OpenProjectAction(this, decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		openProjectAction.putValue(decode(""), decode(""));
		openProjectAction.putValue(decode(""), KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		
		AbstractButton openProjectButton = new JButton(openProjectAction);		
		openProjectButton.setText("");
		addToolbarComponent(toolBar, openProjectButton);
		
		closeProjectAction = new CloseProjectAction(this, decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		closeProjectAction.putValue(decode(""), decode(""));
		
		saveProjectAction = new SaveProjectAction(this, decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		saveProjectAction.putValue(decode(""), decode(""));
		saveProjectAction.putValue(decode(""), KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		
		AbstractButton saveProjectButton = new JButton(saveProjectAction);
		saveProjectButton.setText("");
		addToolbarComponent(toolBar, saveProjectButton);
		
		addToolbarSeparator(toolBar);
		
		playProjectAction = new ListenerAction(this, decode(""), decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()), PLAY_PROJECT, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		AbstractButton playProjectButton = new JButton(playProjectAction);
		playProjectButton.setText("");
		addToolbarComponent(toolBar, playProjectButton);
		
		debugProjectAction = new ListenerAction(this, decode(""), decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()), DEBUG_PROJECT, KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.ALT_DOWN_MASK));

		playProjectBrowserAction = new ListenerAction(this, decode(""), decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()), PLAY_PROJECT_BROWSER, KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.CTRL_DOWN_MASK));
		
		AbstractButton playProjectBrowserButton = new JButton(playProjectBrowserAction);
		playProjectBrowserButton.setText("");
		addToolbarComponent(toolBar, playProjectBrowserButton);
		
		playSceneAction = new ListenerAction(this, decode(""), decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()), PLAY_OPENED_SCENE, KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
		AbstractButton playSceneButton = new JButton(playSceneAction);
		playSceneButton.setText("");
		addToolbarComponent(toolBar, playSceneButton);
		
		debugSceneAction = new ListenerAction(this, decode(""), decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()), DEBUG_OPENED_SCENE, KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.ALT_DOWN_MASK));
		
		playSceneBrowserAction = new ListenerAction(this, decode(""), decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()), PLAY_OPENED_SCENE_BROWSER, KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.CTRL_DOWN_MASK));
		AbstractButton playSceneBrowserButton = new JButton(playSceneBrowserAction);
		playSceneBrowserButton.setText("");
		addToolbarComponent(toolBar, playSceneBrowserButton);
		
		// The layout, up and cancel-connection actions get no keystroke (null).
		layoutPropertiesAction = new ListenerAction(this, decode(""), decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()), LAYOUT_PROPERTIES, null);			
		
		JButton layoutPropertiesButton = new JButton(layoutPropertiesAction);
		layoutPropertiesButton.setFocusable(false);
		layoutPropertiesButton.setText("");
		addToolbarComponent(toolBar, layoutPropertiesButton);
		
		upAction = new ListenerAction(this, decode(""), decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()), UP, null);			
		JButton upButton = new JButton(upAction);
		upButton.setFocusable(false);
		upButton.setText("");
		addToolbarComponent(toolBar, upButton);
		
		addToolbarSeparator(toolBar);
		
		cancelConnectionAction = new ListenerAction(this, decode(""), decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()), CANCEL_CONNECTION_MODE, null);			
		JButton cancelConnectionButton = new JButton(cancelConnectionAction);
		cancelConnectionButton.setFocusable(false);
		cancelConnectionButton.setText("");
		addToolbarComponent(toolBar, cancelConnectionButton);
		
		// create paste button persistently to enable/disable it
		pasteButton = new JButton(new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		// Not focusable, so clicking it leaves keyboard focus where it was, like the other later
		// buttons.
		pasteButton.setFocusable(false);
		pasteButton.setText("");
		addToolbarComponent(toolBar, pasteButton);
		
		addToolbarSeparator(toolBar);
		
		// Its value under an encoded key becomes the text of a Help menu item in buildMenuBar, so
		// this must run before the menu is built.
		extraAction = new WebsiteAction(this, decode(""));
		extraAction.putValue(decode(""), decode(""));
		JButton websiteButton = new JButton(extraAction);
		websiteButton.setFocusable(false);
		addToolbarComponent(toolBar, websiteButton);
		
		
		
		addToolbarSeparator(toolBar);
		
		helpMainAction = new MainHelpAction(this, decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		helpMainAction.putValue(decode(""), decode(""));
		
		JButton helpMainButton = new JButton(helpMainAction);
		helpMainButton.setFocusable(false);
		helpMainButton.setText("");
		addToolbarComponent(toolBar, helpMainButton);
	}

	/**
	 * Requires an active project; saves it, renames it after its file, pushes the file onto the
	 * recent list and refreshes the title.
	 */
	public void saveActiveProject() 
	{
		getActiveProject().saveProject();
		getActiveProject().setNameToFilename();
		addRecent(this, getActiveProject().getLoadedFrom());
		updateTitle();
	}

	/**
	 * As saveActiveProject, but saveProjectPrompt lets the user choose where to save.
	 */
	public void saveActiveProjectAs() 
	{
		getActiveProject().saveProjectPrompt();
		getActiveProject().setNameToFilename();
		addRecent(this, getActiveProject().getLoadedFrom());
		updateTitle();
	}
	
	/**
	 * Three cases: no project, a saved project shown by its file path, and an unsaved one shown by
	 * its name, each after an encoded prefix.
	 */
	public void updateTitle()
	{
		if(activeProject == null)
			setTitle(decode(""));
		else if(activeProject.getLoadedFrom() != null)
			setTitle(new StringBuffer(decode("")).append(activeProject.getLoadedFrom().toString()).toString());
		else
			setTitle(new StringBuffer(decode("")).append(activeProject.getName()).toString());
	}
	
	/**
	 * Builds the menu bar from the actions made in buildToolbarButtons and from actionHandler,
	 * which routes items by their action commands. The Window menu is left empty here for
	 * refreshProjectMenu to fill.
	 */
	private void buildMenuBar() 
	{
		JMenuBar bar = new JMenuBar();
		
		JMenu fileMenu = new JMenu(decode(""));
		fileMenu.setMnemonic('F');
		fileMenu.add(new JMenuItem(newProjectAction));
		fileMenu.add(new JMenuItem(openProjectAction));
		recentMenu = new JMenu(decode(""));
		recentMenu.setIcon(new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		fileMenu.add(recentMenu);
		
		fileMenu.add(new JMenuItem(closeProjectAction));
		fileMenu.add(new JMenuItem(saveProjectAction));
		
		exportItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		exportItem.addActionListener(actionHandler);
		exportItem.setActionCommand(decode(""));
		fileMenu.add(exportItem);
		
		printItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		
		KeyStroke pstroke = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
		printItem.setAccelerator(pstroke);
		printItem.setActionCommand(decode(""));
		printItem.addActionListener(actionHandler);
		fileMenu.add(printItem);
		
		fileMenu.add(new JSeparator());
		
		JMenuItem preferencesItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		preferencesItem.addActionListener(actionHandler);
		preferencesItem.setActionCommand(decode(""));
		
		fileMenu.add(preferencesItem);

		JMenuItem pluginItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		pluginItem.setActionCommand(decode(""));
		pluginItem.addActionListener(actionHandler);
		fileMenu.add(pluginItem);		
		fileMenu.add(new JSeparator());
		if(!isMac())
		{
			JMenuItem exitItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
			exitItem.setActionCommand(decode(""));			
			exitItem.addActionListener(actionHandler);
			
			fileMenu.add(exitItem);
		}

		bar.add(fileMenu);		
		
		JMenu editMenu = new JMenu(decode(""));
		undoItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		// The edit items start disabled and without actions; activateProject gives them the active
		// project's actions.
		undoItem.setEnabled(false);
		
		editMenu.add(undoItem);
		redoItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		redoItem.setEnabled(false);
		editMenu.add(redoItem);
		cutItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		cutItem.setEnabled(false);
		editMenu.add(cutItem);
		copyItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		copyItem.setEnabled(false);
		editMenu.add(copyItem);
		
		bar.add(editMenu);		
		
		JMenu blueprintMenu = new JMenu(decode(""));
		playSceneItem = new JMenuItem(decode(""));
		playSceneItem.setActionCommand(decode(""));
		playSceneItem.addActionListener(actionHandler);
		// Scene items use Ctrl+1 to Ctrl+4; below, layout properties takes Ctrl+Shift+1 and
		// connection cancelling Alt+Z.
		KeyStroke newAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK);
		playSceneItem.setAccelerator(newAccelerator);
		blueprintMenu.add(playSceneItem);
		
		playSceneBrowserItem = new JMenuItem(decode(""));
		playSceneBrowserItem.setActionCommand(decode(""));
		playSceneBrowserItem.addActionListener(actionHandler);
		newAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_DOWN_MASK);
		playSceneBrowserItem.setAccelerator(newAccelerator);
		blueprintMenu.add(playSceneBrowserItem);
		
		debugSceneItem = new JMenuItem(decode(""));
		debugSceneItem.setActionCommand(decode(""));
		debugSceneItem.addActionListener(actionHandler);
		newAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK);
		debugSceneItem.setAccelerator(newAccelerator);
		blueprintMenu.add(debugSceneItem);
		
		debugSceneBrowserItem = new JMenuItem(decode(""));
		debugSceneBrowserItem.setActionCommand(decode(""));
		debugSceneBrowserItem.addActionListener(actionHandler);
		newAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_DOWN_MASK);
		debugSceneBrowserItem.setAccelerator(newAccelerator);
		blueprintMenu.add(debugSceneBrowserItem);
		
		cancelConnectionItem = new JMenuItem(decode(""));
		cancelConnectionItem.setActionCommand(decode(""));
		cancelConnectionItem.addActionListener(actionHandler);
		newAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.ALT_DOWN_MASK);
		cancelConnectionItem.setAccelerator(newAccelerator);
		blueprintMenu.add(cancelConnectionItem);
		cancelConnectionItem.setEnabled(false);
		
		blueprintMenu.add(cancelConnectionItem);
		blueprintMenu.add(new JSeparator());
		
		layoutPropertiesItem = new JMenuItem(decode(""));
		layoutPropertiesItem.setActionCommand(decode(""));
		layoutPropertiesItem.addActionListener(actionHandler);
		newAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
		layoutPropertiesItem.setAccelerator(newAccelerator);
		blueprintMenu.add(layoutPropertiesItem);
		
		JMenuItem informationItem = new JMenuItem(decode(""));
		informationItem.setActionCommand(decode(""));
		informationItem.addActionListener(actionHandler);
		informationItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK));
		blueprintMenu.add(informationItem);

		bar.add(blueprintMenu);		
				
		JMenu operatorsMenu = new JMenu(decode(""));
		operatorsMenu.setMnemonic('O');		
		
		// group the operator actions into submenus by their group name
		Action[] wobActions = WobHandler.getWobActions();
		// Unlike the tabs, submenus are found by searching existing JMenu children by exact,
		// case-sensitive text, so actions of one group land in one submenu even when not adjacent:
		// groups A, B, A give submenu A with two items and B with one.
		for(int i = 0; i < wobActions.length; i++)
		{
			Action groupAction = wobActions[i];
			String groupName = (String) groupAction.getValue(decode(""));
			if(!groupName.equalsIgnoreCase(decode("")))
			{
				JMenu group = null;				
				Component[] comps = operatorsMenu.getMenuComponents();
				for(int j = 0; j < comps.length; j++)
				{
					// Every child added to this menu is a JMenu, so the cast to JMenuItem holds.
					AbstractButton current = (JMenuItem) comps[j];
					if (current instanceof JMenu)
					{
						if (current.getText().equals(groupName))
							group = (JMenu) current;
					}
				}
				if(group == null)
				{
					group = new JMenu(groupName);
					operatorsMenu.add(group);					
				}
				group.add(groupAction);
			}
		}
		
		
		bar.add(operatorsMenu);
		
		JMenu projectActionsMenu = new JMenu(decode(""));
		projectActionsMenu.setMnemonic('P');
		// These entries share the toolbar's actions, so their listeners and enabled state follow
		// activateTool and deactivateTool.
		projectActionsMenu.add(playProjectAction);		
		projectActionsMenu.add(playProjectBrowserAction);		
		projectActionsMenu.add(debugProjectAction);		
		
		propertiesItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		propertiesItem.setActionCommand(decode(""));
		propertiesItem.addActionListener(actionHandler);
		projectActionsMenu.add(propertiesItem);			
		
		settingsItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		settingsItem.setActionCommand(decode(""));
		settingsItem.addActionListener(actionHandler);
		projectActionsMenu.add(settingsItem);
		
		bar.add(projectActionsMenu);

		JMenu sceneMenu = new JMenu(decode(""));
		sceneMenu.setMnemonic('S');
		sceneMenu.add(new JMenuItem(playSceneAction));
		sceneMenu.add(new JMenuItem(playSceneBrowserAction));
		sceneMenu.add(new JMenuItem(debugSceneAction));
		sceneMenu.add(new JMenuItem(layoutPropertiesAction));
		bar.add(sceneMenu);
		
		if(demicronMode)
		{
			JMenu triggerMenu = new JMenu(decode(""));
			triggerMenu.setMnemonic('T');
			JMenuItem tutorialItem = new JMenuItem(decode(""));
			tutorialItem.setActionCommand(decode(""));
			triggerMenu.add(tutorialItem);
			tutorialItem.addActionListener(actionHandler);
			bar.add(triggerMenu);
		}
		
		projectMenu = new JMenu(decode(""));
		projectMenu.setMnemonic('W');
		
		bar.add(projectMenu);
		
		JMenu helpMenu = new JMenu(decode(""));
		helpMenu.setMnemonic('H');
		
		JMenuItem helpMainItem = new JMenuItem(helpMainAction);
		helpMainItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		helpMenu.add(helpMainItem);
		
		JMenuItem helpCurrentItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		helpCurrentItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		
		// The current-help item is wired straight to WobHandler's help listener, not to
		// actionHandler.
		helpCurrentItem.addActionListener(WobHandler.getHelpAction());
		helpMenu.add(helpCurrentItem);
		
		JMenuItem supportItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		supportItem.setActionCommand(decode(""));
		supportItem.addActionListener(actionHandler);
		helpMenu.add(supportItem);		
		helpMenu.add(new JSeparator());
		
		// Its text is the one stored in extraAction in buildToolbarButtons.
		JMenuItem didjInTheWebItem = new JMenuItem((String) extraAction.getValue(decode("")), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		didjInTheWebItem.setActionCommand(decode(""));
		didjInTheWebItem.addActionListener(actionHandler);
		helpMenu.add(didjInTheWebItem);	
		
		JMenu didjMenu = new JMenu(decode(""));
		didjMenu.setIcon(new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		File plugins = new File(decode(""));
		File[] files = plugins.listFiles();
		// Without this the loop below would dereference a null listing.
		if(files == null) // the plug-ins' folder is named by a hidden string: there is none to list
			files = new File[0];
		
		for(int i = 0; i < files.length; i++)
		{
			if(files[i].isDirectory())
			{
				// Folder names show underscores as spaces, so a folder My_Plugin appears as "My
				// Plugin"; the notes check turns spaces back into underscores to rebuild the
				// folder path.
				String pluginName = files[i].getName().replace('_', ' ');
				JMenu plugin = new JMenu(pluginName);
				JMenuItem pluginAboutItem = new JMenuItem(new StringBuffer(decode("")).append(pluginName).append(decode("")).toString());
				pluginAboutItem.addActionListener(new PluginInfoAction(this, pluginName));				
				plugin.add(pluginAboutItem);
				// The notes item is added only when the notes file exists for this plug-in; about,
				// license and uninstall items are always added.
				if(new File(new StringBuffer(decode("")).append(File.separator).append(pluginName.replace(' ', '_')).append(File.separator).append(decode("")).toString()).exists())
				{
					JMenuItem usage = new JMenuItem(decode(""));
					usage.addActionListener(new PluginNotesAction(this, pluginName));
					plugin.add(usage);	
				}
				
				JMenuItem license = new JMenuItem(decode(""));
				license.addActionListener(new PluginLicenseAction(this, pluginName));
				
				plugin.add(license);	
				
				JMenuItem uninstall = new JMenuItem(decode(""));
				uninstall.addActionListener(new UninstallPluginAction(this, pluginName));
				plugin.add(uninstall);					
				
				
				didjMenu.add(plugin);
			}
		}
		
		// The submenu is added whenever the listing is non-empty, whether or not any entry was a
		// folder.
		if(files.length > 0)
			helpMenu.add(didjMenu);
		
		helpMenu.add(new JSeparator());
		
		// Only unregistered users see the registration item.
		if(unreg)
		{
			JMenuItem reg = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
			reg.setActionCommand(decode(""));
			reg.addActionListener(actionHandler);
			helpMenu.add(reg);
		}

		JMenuItem licenseItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		licenseItem.setActionCommand(decode(""));
		licenseItem.addActionListener(actionHandler);
		
		helpMenu.add(licenseItem);

		JMenuItem acknowledgementsItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
		acknowledgementsItem.setActionCommand(decode(""));
		acknowledgementsItem.addActionListener(actionHandler);
		
		helpMenu.add(acknowledgementsItem);

		helpMenu.add(new JSeparator());

		JMenuItem aboutItem = new JMenuItem(decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString())); 
		aboutItem.setActionCommand(decode(""));				
		aboutItem.addActionListener(actionHandler);
		helpMenu.add(aboutItem);

		bar.add(helpMenu);		
		
		setJMenuBar(bar);
		
		if(isMac())
			new MacApplication(this);
	}

	/**
	 * Adds each byte as an unsigned value from 0 to 255: bytes 0x01 and 0xFF give 256. On a read
	 * error the error is printed and the sum so far is returned; a missing file gives 0.
	 */
	public static long getCheckSum(File file)
	{
		long sum = 0;
		try
		{
			FileInputStream in = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(in);
			int i;
			while ((i = bis.read()) != -1)
			{
				sum += i;
			}
			bis.close();
			in.close();

			return sum;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return sum;
	}

  
  	/**
  	 * Reads the user name and key as two UTF strings from the registration file when it exists; a
  	 * failed read leaves the values as they were. A key accepted by LicenseWindow.isValidKey
  	 * clears unreg and builds the window through init; otherwise the license window is shown
  	 * centered instead.
  	 */
  	public void checkReg()
    {
        File file = new File(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString());
        if(file.exists())
        {
        	try
        	{
	            FileInputStream fis = new FileInputStream(file);
	            DataInputStream dis = new DataInputStream(fis);
	            regName = dis.readUTF();
	            code = dis.readUTF();
	            fis.close();
        	}
        	catch(Exception e){e.printStackTrace();}
        }
        
        if(LicenseWindow.isValidKey(code))
        {
        	unreg = false;
        	init();
        }
        else
        	showCenteredWindow(new LicenseWindow(this));
    }

    /**
     * Everything happens from here: logging starts, the website URL is parsed, preferences are
     * loaded and checkReg either builds the window or shows the license window, so constructing a
     * MainWindow starts the program.
     */
    public MainWindow()
    {
        try
        {
            LogOutput.start(); // before the website's address, which is hidden and malformed
			websiteURL = new URL(decode(""));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        File file = new File(programFolder, decode(""));
        if(!file.isFile()) // named by a hidden string, the path is the program folder itself: no preferences file
        {
        	preferences = new Preferences();
        	preferences.ensureRecentlyOpened();
        }
        else
        {
	        try
	        {
	            FileInputStream fis = new FileInputStream(file);
	            ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fis));
	            preferences = (Preferences) ois.readObject();
	            fis.close();
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
        }
        
        checkReg();
    }
    
    public static Image getNonCachedImage(File imageFile)
    {
    	try
    	{
    		// Reads the whole file in 1 KB chunks and builds the icon from the bytes, so the image
    		// reflects the file's current contents rather than an image the Toolkit may have
    		// cached for the same name.
    		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    	FileInputStream fis = new FileInputStream(imageFile);
			FilterInputStream iStream = new BufferedInputStream(fis);
			byte[] b = new byte[1024];
			int n;
			while ((n = iStream.read(b)) > 0)
			    bytes.write(b, 0, n);
			ImageIcon iconObject = new ImageIcon(bytes.toByteArray());
			fis.close();
			return iconObject.getImage(); 
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		// Any I/O failure yields null instead of an image.
    		return null;
    	}
    	
    }
    
    public static URL orderURL;

	private static URL websiteURL;
    
    /**
     * Starts an UpdateChecker on a new thread and returns at once; synchronized only orders the
     * thread starts.
     */
    public synchronized void update(boolean silent)
    {
    	new Thread(new UpdateChecker(this, silent)).start();	    
    }
    /**
     * Scans the arguments for two encoded switches: one takes the following argument as orderURL,
     * the other turns on demicronMode. An exception anywhere in this block is printed and skips
     * the default URL assignment.
     */
    public static void main(String args[])
    {
    	try
    	{
	    	for(int i = 0; i < args.length; i++)
	    	{
	    		if(args[i].equalsIgnoreCase(decode("")))
	    		{
	    			orderURL = new URL(args[i+1]);
	    		}
	    		if(args[i].equalsIgnoreCase(decode("")))
	    		{
	    			demicronMode = true;    			
	    		}
	    	}
	    	if(orderURL == null)
	    		orderURL = new URL(decode(""));
    	}
    	catch(Exception exc){exc.printStackTrace();}

    	try
    	{
    		ClassLoader loader = ProgramClassLoader.getInstance();
    		// the main class's name is hidden: it is created by its type
    		new MainWindow();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
	/**
	 * Deletes depth-first, contents before their folder, because File.delete fails on a non-empty
	 * directory; the path is lower-cased before the marker is searched for.
	 */
	private void deleteRecursively(File file)
	{
		// the marker is a hidden string: while it is empty, every path would match, so nothing is deleted
		String marker = decode("");
		if (marker.length() == 0 || file.getPath().toLowerCase().indexOf(marker) == -1)
			return;
		if (file.isDirectory())
		{
			File[] contents = file.listFiles();
			for (int i = 0; i < contents.length; i++)
				deleteRecursively(contents[i]);
		}
		file.delete();
	}
	
	/**
	 * Asks whether to save first: Yes saves, No discards, Cancel or closing the dialog keeps the
	 * project open and returns false. A failed save asks again by calling this method recursively.
	 * Only when the project is the last one open are the tools, menus and pane torn down.
	 */
	public boolean closeProject(Project project)
	{
		// ensure mouse tooltips are deleted
		OperatorCanvas.hideTooltip();
		int result = JOptionPane.showConfirmDialog(mainFrame.getContentPane(), new StringBuffer(decode("")).append(project.getName()).append(decode("")).toString(), decode(""), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION)
			return false;
		if(result == JOptionPane.YES_OPTION)
		{
			if(!project.saveProject())
				return closeProject(project);
		}
		// The last project is going, so every play and debug tool is cleared and the window
		// returns to its empty state.
		if(getOpenProjects().length == 1)
		{
			project.getWobExplorer().getModelView().setToolsActive(false);
			updateSceneMenuItems(false, false);
			WobHandler.disableOperators();
			deactivateTool(PLAY_PROJECT);
			deactivateTool(DEBUG_PROJECT);
			deactivateTool(PLAY_PROJECT_BROWSER);
			deactivateTool(PLAY_OPENED_SCENE);
			deactivateTool(DEBUG_OPENED_SCENE);
			deactivateTool(PLAY_OPENED_SCENE_BROWSER);
			setProjectMenuEnabled(false);
			projectPane.removeAll();
			activeProject = null;
			updateTitle();
		}
		// Removing the item from the combo also removes it from getOpenProjects.
		projectSelector.removeItem(project);
		refreshProjectMenu();
		repaint();
		return true;
	}

	/**
	 * Only projects whose root model has children are offered for closing; any cancel ends the
	 * shutdown and the program keeps running. Then preferences are written, temporary folders
	 * deleted, logging stopped and pending updates installed before the JVM exits.
	 */
	private void shutdown()
	{
		Project[] projects = getOpenProjects();
		for(int i = 0; i < projects.length; i++)
		{
			if(projects[i].getRootWobModel().getChildren().size() > 0)
			{
				if(!closeProject(projects[i]))
					return;
			}
		}
        
        try
        {
            // The path is built from two encoded parts joined by a separator.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new StringBuffer(decode("")).append(File.separator).append(decode("")).toString()));
            oos.writeObject(preferences);
            oos.flush();
            oos.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    	// delete the matching temporary folders
		File tempRoot = new File(new StringBuffer(decode("")).append(File.separator).toString());
		File[] contents = tempRoot.listFiles();
		// deleteRecursively decides per entry, by its marker, whether it is removed.
		for(int i = 0; i < contents.length; i++)
		{
			deleteRecursively(contents[i]);
		}    	
		LogOutput.stop();
		installPendingUpdates();
        System.exit(0);
	}
	
	/**
	 * These package-level static accessors let helper classes such as the listeners reach this
	 * window's private members and its private shutdown.
	 */
	static void quit(MainWindow mainWindow)
	{
		mainWindow.shutdown();
	}
	
	static JToolBar getToolBar(MainWindow mainWindow)
	{
		return mainWindow.toolBar;
	}
	
	static JPanel getTopPanel(MainWindow mainWindow)
	{
		return mainWindow.topPanel;
	}
	
	static JPanel getHeaderPanel(MainWindow mainWindow)
	{
		return mainWindow.headerPanel;
	}
	
	static URL getWebsiteURL()
	{
		return websiteURL;
	}
	
	/**
	 * Forwards to the private addRecentFile, which also rebuilds the recent menu.
	 */
	static void addRecent(MainWindow mainWindow, File file)
	{
		mainWindow.addRecentFile(file);
	}
	
	static JComboBox getProjectSelector()
	{
		return projectSelector;
	}
	
	/**
	 * XORs each character with the key character at index i % 5, so the key repeats every five
	 * characters: the character at index 7 uses key entry 2. The output has the input's length,
	 * and applying the method twice returns the original string.
	 */
	private static String decode(final String src)
	{
		char[] out = src.toCharArray();
		final int len = out.length;
		final int pwlen = 5;
		final char[] password = {
                '-', 'd', '\t', 'v', '#',
        };
		for(int i = 0; i < len; i++)
			out[i] ^= password[i % pwlen];
		return new String(out);
	}
}
