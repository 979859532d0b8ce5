/*
 * A non-modal dialog that hosts a plugin component and drives it through reflective calls whose
 * method names are decoded at run time. loadPlugin builds a companion log window whose text area
 * receives LogOutput's plugin console. It then creates the container, hands it the browser path,
 * the breakpoint-panel callback and the status label, and lays out and centers the dialog.
 * startPlugin invokes a no-argument method on the container and queues a focus request. close
 * reverses this work: it saves log visibility, log bounds and dialog location in static fields for
 * the next dialog, detaches the console stream, dismisses the callback and invokes a no-argument
 * method on the container.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The Dialog that holds a plugin that can be started from
 * the breakpoint-panel.
 */
public class PluginHostDialog extends Dialog {
  /**
   * The false argument makes the dialog non-modal; window events go to a WindowCloseListener bound
   * to this dialog.
   */
  public PluginHostDialog (Frame parent) {
    super(parent, decodeString(""), false);

    addWindowListener(new WindowCloseListener(this));
    setTitle (decodeString(""));
  }

  /**
   * Must follow loadPlugin and run once per load, because logDialog is dereferenced here and then
   * set to null.
   */
  public void close() {
    if (logCheckBox != null) // a plugin that failed to load made none
      logVisible = logCheckBox.isSelected();
    // Hiding through setLogVisible stores the log window's bounds in savedBounds. logVisible was
    // read just before, so hiding here does not change what the next dialog restores.
    if (logDialog.isVisible())
      setLogVisible(false);

    // createLogDialog installed this stream to write into the log area, and it is cleared before
    // that window is disposed.
    LogOutput.setPluginConsoleOutputStream(null);
    logDialog.dispose();
    logDialog = null;

    // These static fields outlive this dialog, so the location is kept for later use.
    savedLocation = getLocation();
    WobModel.viewer = null;

    // clean up callback
    if (callback != null) {
      callback.dismiss();
    }

    // A missing method, a null container or a failing call is only printed; the dialog is still
    // hidden and disposed.
    try {
      Method m = pluginContainer.getClass().getMethod(
            decodeString(""), null);
      m.invoke(pluginContainer, null);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    setVisible(false);
    dispose();
  }

  /**
   * Keeps the checkbox in step with the log window. The first show uses the preferred size at
   * screen origin, and later shows restore the bounds captured on the last hide. Example: a hide
   * at (40, 60, 500, 300) stores that rectangle, and the next show applies it with setBounds.
   */
  private void setLogVisible(boolean show) {
    logCheckBox.setSelected(show);
    if (show) {
      logDialog.pack();
      if (savedBounds == null) {
        logDialog.setSize(logDialog.getPreferredSize());
        logDialog.setLocation (0, 0);
      } else {
        logDialog.setBounds(savedBounds);
      }
      logDialog.validate();
      logDialog.setVisible(true);
    } else {
      savedBounds = logDialog.getBounds();
      logDialog.setVisible(false);
    }
  }

  /**
   * Builds a fresh log window for each load, with a 12-row by 50-column text area in a scroll pane
   * and a clear and a hide button below it. DO_NOTHING_ON_CLOSE means the window frame's close
   * control does nothing by itself; only the added ExitWindowListener reacts.
   */
  private void createLogDialog() {
    logDialog = new JDialog(this, decodeString(""), false); //$NON-NLS-1$
    logDialog.setFont (new Font(decodeString(""), Font.PLAIN, 12)); //$NON-NLS-1$
    logDialog.setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
    logDialog.getContentPane().setLayout(new BorderLayout());
    final JTextArea area = new JTextArea(12, 50);
    logDialog.getContentPane().add(BorderLayout.CENTER, new JScrollPane(area));

    logDialog.addWindowListener(new ExitWindowListener(this));

    JPanel controlPanel = new JPanel();
    GridBagLayout gridbag = new GridBagLayout ();
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(0,0,0,0);
    controlPanel.setLayout (gridbag);
    c.anchor = GridBagConstraints.WEST;

    // Equal weights split the spare width between the two buttons. GridBagLayout copies the
    // constraints on add, so the later change of anchor to EAST affects only the hide button.
    c.weightx=0.5;
    c.weighty=0.5;
    c.anchor = GridBagConstraints.WEST;
    JButton clearButton = new JButton(decodeString(""));
    clearButton.addActionListener(new ClearTextAction (this, area));
    controlPanel.add(clearButton, c);

    c.anchor = GridBagConstraints.EAST;
    JButton hideButton = new JButton(decodeString(""));
    hideButton.addActionListener(new ResetAction(this));
    controlPanel.add(hideButton, c);

    logDialog.getContentPane().add(BorderLayout.SOUTH, controlPanel);

    LogOutput.setPluginConsoleOutputStream(new ConsoleOutputStream(this, area));
  }

  /**
   * Order matters here: the container must exist before the three reflective setters run on it.
   * statusLabel must also be created before it is passed in, and before resizeTo can read its
   * height.
   */
  public void loadPlugin(WobBreakpointPanel callback) throws Exception {
    // change cursor
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    try {
      createLogDialog();

      this.callback = callback;
      // On a repeated load, the previous container gets a no-argument reflective call before it is
      // replaced.
      if (pluginContainer != null) {
        Method m = pluginContainer.getClass().getMethod(
              decodeString(""), null);
        m.invoke(pluginContainer, null);
      }

      // finally create a classloader that loads the plugin!
      File file = new File(decodeString("") + File.separator);
      URL url = file.toURL();
      URL[] urls = new URL[]{url};

      // Create a new class loader witht he directory
      URLClassLoader classLoader = new URLClassLoader(urls);

      // create an instance of the container from the plugin (its class name is hidden: it is created by its type)
      pluginContainer = new WFPlayerComponent();

      // Each parameter class is looked up once by decoded name and cached in a static field shared
      // by all dialogs. A missing class becomes NoClassDefFoundError, an Error, so the catch
      // (Exception) below does not intercept it.
      if (prefsParamClass == null) {
        try {
          prefsParamClass = Class.forName(
                decodeString(""));
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage ());
        }
      }
      // getMethod matches declared parameter types exactly, so the lookup uses the cached class
      // rather than the runtime class of the argument.
      Method m = pluginContainer.getClass().getMethod(
            decodeString(""),
            new Class[]{prefsParamClass});

      Object[] args = new Object[]{Preferences.getBrowserPath()};
      m.invoke(pluginContainer, args);

      // callback is static and was just overwritten, so a null argument also clears the callback
      // that close would dismiss.
      if (callback != null) {
        if (callbackParamClass == null) {
          try {
            callbackParamClass = Class.forName(
                  decodeString(""));
          } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage ());
          }
        }
        m = pluginContainer.getClass().getMethod(
              decodeString(""),
              new Class[]{callbackParamClass});
        args = new Object[]{callback};
        m.invoke(pluginContainer, args);
      }

      GridBagConstraints c = new GridBagConstraints();
      c.weightx = 1;
      c.weighty = 1;
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      panel.setBorder(BorderFactory.createRaisedBevelBorder());

      JPanel containerPanel = new JPanel();
      containerPanel.setDoubleBuffered (false);
      containerPanel.setLayout(new BorderLayout());
      containerPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
      containerPanel.add(BorderLayout.CENTER, pluginContainer);

      c.gridx = 0;
      c.gridy = 0;
      // A weight of 100000 against 0.5 for the later rows gives almost all spare height to the
      // plugin row.
      c.weighty=100000;
      c.fill = GridBagConstraints.BOTH;
      panel.add (containerPanel, c);

      c.weighty=0.5;
      statusLabel = new JLabel();
      statusLabel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.gray),
            BorderFactory.createEmptyBorder(2, 5, 2, 5)));
      statusLabel.setText("");
      // Width 0 leaves the width to the grid; the fixed height of 17 is what resizeTo adds below
      // the plugin area.
      statusLabel.setPreferredSize(new Dimension(0, 17));
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 0;
      c.gridy = 1;
      panel.add (statusLabel, c);

      if (labelParamClass == null) {
        try {
          labelParamClass = Class.forName(
                decodeString(""));
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
      }
      m = pluginContainer.getClass().getMethod(
            decodeString(""),
            new Class[]{labelParamClass});

      args = new Object[]{statusLabel};

      m.invoke(pluginContainer, args);

      c.gridx = 0;
      c.gridy = 2;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(5, 5, 5, 5);
      // The checkbox must exist before setLogVisible runs, because that method selects it. If the
      // last close left logVisible true, the log window reopens at once.
      logCheckBox = new JCheckBox(decodeString(""));
      logCheckBox.addActionListener(new CheckBoxAction(this));
      if (logVisible)
        setLogVisible(true);

      panel.add(logCheckBox, c);

      JButton closeButton = new JButton(decodeString(""));
      closeButton.addActionListener(new RunAction(this));

      JPanel buttonPanel = new JPanel();
      buttonPanel.add(closeButton);

      // removeAll discards the panels of an earlier load before the new ones are added.
      removeAll();
      add(BorderLayout.CENTER, panel);
      add(BorderLayout.SOUTH, buttonPanel);
      // Centering uses the packed preferred size. A 1920x1080 screen and an 800x600 dialog place
      // the corner at (560, 240).
      pack ();

      // center the plugin window!
      setLocation((getToolkit().getScreenSize().width - getPreferredSize().width) / 2,
           (getToolkit().getScreenSize().height - getPreferredSize().height) / 2);

    } catch (Exception ex) {
      ex.printStackTrace();
      throw ex; // the caller shows no half-built dialog
    }
  }

  /**
   * Requires a container created by loadPlugin. A failing reflective call is only printed, and the
   * focus request is still queued on the event thread.
   */
  public void startPlugin() {
    try {
      Method m = pluginContainer.getClass().getMethod(
            decodeString(""), null);
      m.invoke(pluginContainer, null);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    SwingUtilities.invokeLater(new FocusRunnable(this));
  }

  //*** Event handling.
  public boolean handleEvent(Event evt) {
    // On the old AWT event path, a window-destroy event runs close and is still passed on to the
    // superclass.
    if (evt.id == Event.WINDOW_DESTROY) {
      close();
    }
    return super.handleEvent(evt);
  }

  /**
   * Adds the insets and the status label height to the requested plugin area. Example: 400 x 300
   * with insets of 4 on each side and a label height of 17 gives 408 x 325.
   */
  public void resizeTo(int width, int height) {
    Insets insets = getInsets();
    setSize(width + insets.left + insets.right, height + statusLabel.getPreferredSize().height + insets.top + insets.bottom);
  }

  /**
   * These static accessors let the listener classes reach private members.
   */
  static void showLogDialog(PluginHostDialog dialog, boolean show) {
    dialog.setLogVisible(show);
  }

  static JCheckBox getLogCheckBox(PluginHostDialog dialog) {
    return dialog.logCheckBox;
  }

  //*** Members.
  public Container pluginContainer;
  private JLabel statusLabel;
  private Properties settings;
  /**
   * These statics survive from one dialog instance to the next; close writes them, and loadPlugin
   * and setLogVisible read logVisible and savedBounds.
   */
  public static Point savedLocation = null;

  public static boolean logVisible = false;
  private JCheckBox logCheckBox;
  private JDialog logDialog;

  public static Rectangle savedBounds = null;
  public static WobBreakpointPanel callback;

  static Class prefsParamClass;
  static Class callbackParamClass;
  static Class labelParamClass;

  /**
   * Uses the same XOR scheme as the other classes, with this class's own five keys.
   */
  private static String decodeString(String encoded) {
    final char[] encodedChars = encoded.toCharArray();
    final int length = encodedChars.length;

    for (int i = 0; i < length; ++i) {
      int key;

      switch (i % 5) {
        case 0:
          key = 0x42;
          break;
        case 1:
          key = 0x78;
          break;
        case 2:
          key = 0x5f;
          break;
        case 3:
          key = 0x59;
          break;
        default:
          key = 0x6b;
          break;
      }

      encodedChars[i] = (char) (encodedChars[i] ^ key);
    }

    return new String(encodedChars);
  }
}
