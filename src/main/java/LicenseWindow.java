/*
 * License window for the application, which drives registration from a start screen to a licensed
 * screen. The constructor builds a logo image and three buttons that share one MainMenuListener
 * and are told apart by action command. saveLicense runs isValidKey, which also records the
 * license tier in the static MainWindow.licenseType. It then writes the user name and key with
 * writeUTF, copies a file picked by that tier through FileCopier, and rebuilds the window as the
 * main panel. The static package-level accessors let listener classes reach the private fields and
 * methods, and all visible text and paths come from decryptString.
 */
import java.awt.BorderLayout;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LicenseWindow extends JFrame
{
  /**
   * Main window passed to the constructor; other classes read it through getApp.
   */
  private MainWindow app;
  /**
   * Entry dialog built in the constructor with this window as both arguments; reached through
   * getHandler.
   */
  private EntryDialog handler;

  /**
   * Reads the first eight characters as a decimal int, so "00012345" gives 12345. A shorter key or
   * non-digit text throws rather than returning a default.
   */
  public static int parseSerial(String key)
  {
    return Integer.valueOf(key.substring(0, 8)).intValue();
  }
  
  /**
   * Reads the five characters at indexes 9 to 13 and skips index 8, so a type field of "00005"
   * gives 5.
   */
  public static int parseLicenseType(String key)
  {
    return Integer.parseInt(key.substring(9, 14));
  }
  
  // A key is valid when it equals the serial, the type and a hash derived from both; sets the license type on success
  public static boolean isValidKey(String key)
  {
    try
    {
      // Checks the trimmed length, but the substrings below read the raw key. A key with a leading
      // space therefore fails parsing and ends in the catch.
      if (key.trim().length() != 31) {
        return false;
      }
      int serial = Integer.parseInt(key.substring(0, 8));
      int t = Integer.parseInt(key.substring(9, 14));
      // Only types 4, 5 and 6 pass; on success they become licenseType 1, 2 and 3.
      if ((t != 5) && (t != 4) && (t != 6)) {
        return false;
      }
      // Builds the expected serial part as decoded text followed by the serial's digits, keeping
      // the last 8 characters. If the combined text is shorter than 8, substring throws and the
      // method returns false.
      String key1 = new StringBuffer(decryptString("")).append(serial).toString();
      key1 = key1.substring(key1.length() - 8);
      String key2 = new StringBuffer(decryptString("")).append(t).toString();
      key2 = key2.substring(key2.length() - 5);
      // The seed depends only on type and serial, so the same pair always gives the same hash
      // part. For example, t=5 and serial=12345 give 5*123456789+12345 = 617296290.
      Random gen = new Random(t * 123456789L + serial);
      // Takes the first generated long in base 18, uppercased. Math.abs leaves Long.MIN_VALUE
      // negative, so that one value would keep a leading minus sign.
      String key3 = new StringBuffer(decryptString("")).append(Long.toString(Math.abs(gen.nextLong()), 18).toUpperCase()).toString();
      key3 = key3.substring(key3.length() - 16);
      
      boolean isValid = key.equalsIgnoreCase(new StringBuffer(String.valueOf(key1)).append("").append(key2).append("").append(key3).toString());
      if (isValid)
      {
        // An invalid key leaves licenseType as it was; only a match changes it.
        if (t == 4) MainWindow.licenseType = 1; else if (t == 5) MainWindow.licenseType = 2; else if (t == 6) { MainWindow.licenseType = 3;
        }
      }
      return isValid;
    } catch (Exception e) {}
    return false;
  }
  
  /**
   * Rebuilds the content as the licensed screen: a logo chosen by tier (1, 2, anything else) and
   * one OK button handled by DialogCloseListener.
   */
  public void showMainPanel()
  {
    try {
      // Clearing first keeps the earlier start or menu components from piling up under the new
      // ones.
      getContentPane().removeAll();
      
      String imageFileName = null;
      if (getLicenseType() == 1) {
        imageFileName = decryptString(""); } else if (getLicenseType() == 2) {
        imageFileName = decryptString("");
      } else
        imageFileName = decryptString("");
      JLabel logoLabel = new JLabel(new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(imageFileName).toString()));
      logoLabel.setBorder(BorderFactory.createRaisedBevelBorder());
      getContentPane().add(BorderLayout.CENTER, logoLabel);
      JPanel scriptOrInteractivePanel = new JPanel();
      JButton okButton = new JButton(decryptString(""));
      // Making OK the root pane's default button lets Enter trigger it.
      SwingUtilities.getRootPane(this).setDefaultButton(okButton);
      scriptOrInteractivePanel.add(okButton);
      getContentPane().add(BorderLayout.SOUTH, scriptOrInteractivePanel);
      okButton.addActionListener(new DialogCloseListener(this));
      
      MainWindow.showCenteredWindow(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * isValidKey must run first because it sets the tier that the branches below read. On success
   * the user is written before the key with writeUTF, so a reader must use the same order. An
   * invalid key only shows an error dialog.
   */
  private void saveLicense(String user, String key)
  {
    if (isValidKey(key)) {
      try {
        MainWindow.unreg = false;
        File lic = new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString());
        FileOutputStream fOut = new FileOutputStream(lic);
        DataOutputStream dOut = new DataOutputStream(fOut);
        dOut.writeUTF(user);
        dOut.writeUTF(key);
        // Flushing the data stream before closing the file stream pushes any buffered bytes to
        // disk.
        dOut.flush();
        fOut.close();
        
        if (getLicenseType() == 0)
        {
          FileCopier.copy(new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()), new File(decryptString("")));
        }
        else if (getLicenseType() == 1)
        {
          FileCopier.copy(new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()), new File(decryptString("")));
        }
        else if (getLicenseType() == 2)
        {
          FileCopier.copy(new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()), new File(decryptString("")));
        }
        else if (getLicenseType() == 3)
        {
          FileCopier.copy(new File(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()), new File(decryptString("")));
        }
        
        showMainPanel();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // Message type 0 is JOptionPane.ERROR_MESSAGE.
      JOptionPane.showMessageDialog(this, decryptString(""), decryptString(""), 0);
    }
  }
  
  /**
   * Reads the shared static tier, which is 1 to 3 after a successful isValidKey.
   */
  public static int getLicenseType()
  {
    return MainWindow.licenseType;
  }
  
  /**
   * Close operation 3 is EXIT_ON_CLOSE, so closing this window ends the JVM. The handler is
   * created before any content is added.
   */
  public LicenseWindow(MainWindow application)
  {
    super(decryptString(""));
    app = application;
    setIconImage(new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()).getImage());
    
    setResizable(false);
    setDefaultCloseOperation(3);
    
    handler = new EntryDialog(this, this);
    getContentPane().setLayout(new BorderLayout());
    JLabel logoLabel = new JLabel(new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(decryptString("")).toString()));
    logoLabel.setBorder(BorderFactory.createRaisedBevelBorder());
    getContentPane().add(BorderLayout.CENTER, logoLabel);
    
    JPanel buttonPanel = new JPanel();
    

    MainMenuListener listener = new MainMenuListener(this);
    
    JButton demoButton = new JButton(decryptString(""));
    demoButton.setActionCommand(decryptString(""));
    demoButton.addActionListener(listener);
    buttonPanel.add(demoButton);
    
    JButton regButton = new JButton(decryptString(""));
    regButton.setActionCommand(decryptString(""));
    regButton.addActionListener(listener);
    buttonPanel.add(regButton);
    
    JButton openButton = new JButton(decryptString(""));
    openButton.setActionCommand(decryptString(""));
    openButton.addActionListener(listener);
    buttonPanel.add(openButton);
    
    getContentPane().add(BorderLayout.SOUTH, buttonPanel);
  }
  
  /**
   * Same layout as showMainPanel but with a fixed image, and its OK button goes to
   * DelayedLaunchListener.
   */
  private void showStartPanel()
  {
    try
    {
      getContentPane().removeAll();
      
      String imageFileName = decryptString("");
      
      JLabel logoLabel = new JLabel(new ImageIcon(new StringBuffer(decryptString("")).append(File.separator).append(decryptString("")).append(File.separator).append(imageFileName).toString()));
      logoLabel.setBorder(BorderFactory.createRaisedBevelBorder());
      getContentPane().add(BorderLayout.CENTER, logoLabel);
      JPanel buttonPanel = new JPanel();
      JButton okButton = new JButton(decryptString(""));
      SwingUtilities.getRootPane(this).setDefaultButton(okButton);
      buttonPanel.add(okButton);
      getContentPane().add(BorderLayout.SOUTH, buttonPanel);
      okButton.addActionListener(new DelayedLaunchListener(this));
      
      MainWindow.showCenteredWindow(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
	/**
	 * Package-level static accessors that give listener classes access to private state and
	 * methods.
	 */
	static void triggerStartPanel(LicenseWindow obj) {
		obj.showStartPanel();
	}  
  
	static EntryDialog getHandler(LicenseWindow account) {
		return account.handler;
	}

	static void saveLicenseFor(LicenseWindow obj, String userName, String password) {
		obj.saveLicense(userName, password);
	}

	static MainWindow getApp(LicenseWindow account) {
		return account.app;
	}  

  // XOR with a repeating five-character key
  private static String decryptString(String a)
  {
    // Each character is XORed with the key character at index i % 5; running the routine twice
    // restores the input, since XOR is its own inverse.
    char[] charArray = a.toCharArray();
    int j = charArray.length; for (int i = 0; i < j; i++)
      charArray[i] = ((char)(charArray[i] ^ "80\003ZO".charAt(i % 5)));
    return new String(charArray);
  }
}
