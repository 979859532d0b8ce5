/*
 * Shows a modal registration dialog with an image and three buttons, and checks entered keys
 * against three edition codes supplied by the caller. One button records a fixed result and closes
 * the dialog. Another opens a KeyEntryDialog, validates the typed key with isValidKey, and on
 * success picks the result by which edition code the key carries. The third marks the dialog
 * cancelled. Once the dialog is hidden, the caller reads getResult, getEnteredKey and isCancelled.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RegistrationDialog extends JDialog implements ActionListener {

 
  private Frame parentFrame;

  /**
   * Accepted edition codes: a key's middle field must equal one of them, and which one it matches
   * chooses the result.
   */
  private int codeOne;
  private int codeTwo;
  private int codeThree;

  /**
   * The result stays empty unless a button branch assigns it.
   */
  private String result = "";
  private String enteredKey;
  private String enteredName = "";
  private boolean cancelled = false;

  
  public RegistrationDialog(MainWindow parent, int codeOne, int codeTwo, int codeThree, File image)
  {
    super(parent, xorDecode(""), true);    

    this.codeOne = codeOne;
    this.codeTwo = codeTwo;
    this.codeThree = codeThree;
    
    getContentPane().setLayout(new BorderLayout());

    JLabel label = new JLabel(new ImageIcon(MainWindow.getNonCachedImage(image)));
    label.setBorder(BorderFactory.createRaisedBevelBorder());
    getContentPane().add(BorderLayout.CENTER, label);

    Container panel = new JPanel();

    JButton button = new JButton(xorDecode(""));
    button.setActionCommand(xorDecode(""));
    button.addActionListener(this);
    panel.add(button);

    button = new JButton(xorDecode(""));
    button.setActionCommand(xorDecode(""));
    button.addActionListener(this);
    panel.add(button);

    button = new JButton(xorDecode(""));
    button.setText(xorDecode(""));
    button.setActionCommand(xorDecode(""));
    button.addActionListener(this);
    panel.add(button);

    getContentPane().add(BorderLayout.SOUTH, panel);

  }
  
  public String getResult()
  {
    return result;
  }

  /**
   * Returns "" until a key has been confirmed. Afterwards it returns the last confirmed key, even
   * an invalid one.
   */
  public String getEnteredKey()
  {
    if (enteredKey == null)
      return "";
    else
      return enteredKey;
  }
  
  public boolean isCancelled()
  {
    return cancelled;
  }

  /**
   * Parses characters 9 through 13. A short or non-numeric key throws, so actionPerformed calls
   * this only after isValidKey accepts the key.
   */
  public int parseEditionCode(String key)
  {
    return Integer.parseInt(key.substring(9,14));
  }
                                                   
  /**
   * Recomputes the expected key from its two numeric fields and compares it with the input. Any
   * exception, such as non-digits or a null key, yields false.
   */
  public boolean isValidKey(String key)
  {
    try{
      // The length is checked on the trimmed key, but the fields below are cut from the untrimmed
      // one.
      if (key.trim().length() != 31) // expected key length
        return false;
      else
      {
        // code1 comes from characters 0 to 7 and code2 from 9 to 13. Character 8 is not parsed.
        int code1 = Integer.parseInt(key.substring(0, 8));
        int code2 = Integer.parseInt(key.substring(9, 14));

        if ((code2 == codeOne || code2 == codeTwo || code2 == codeThree))
        {
          String part1 = new StringBuffer(xorDecode("")).append(code1).toString();
          // Keeps only the last eight characters. If the built text is shorter than that,
          // substring throws and the catch returns false.
          part1 = part1.substring(part1.length() - 8);
          
          String part2 = new StringBuffer(xorDecode("")).append(code2).toString();
          part2 = part2.substring(part2.length() - 5);
          
          // The seed combines both codes, so code1 = 1 and code2 = 2 give 2 * 123456789 + 1 =
          // 246913579. The same codes always produce the same expected tail.
          Random rand = new Random(code2 * 123456789L + code1);
          // The tail is the first random long made non-negative, written in base 18, upper-cased
          // and cut to its last 16 characters.
          String part3 = new StringBuffer(xorDecode("")).append(Long.toString(Math.abs(rand.nextLong()), 18).toUpperCase()).toString();
          part3 = part3.substring(part3.length() - 16);
          
          // The comparison ignores case, so lower-case input matches the upper-case tail.
          return key.equalsIgnoreCase(
                 new StringBuffer(String.valueOf(part1)).append("").append(part2).append("").append(part3).toString());
        }
        else
          return false;
      }
    }
    catch(Exception e)
    {
      return false;
    }
  }

  // Handles the dialog's buttons.
  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals(xorDecode("")))
    {
      result = xorDecode("");
      setVisible(false);
    }
    else if (e.getActionCommand().equals(xorDecode("")))
    {
      // The key dialog is modal, so the lines below run only after the user confirms or cancels
      // it.
      KeyEntryDialog errDlg = new KeyEntryDialog(this, this); 
      MainWindow.showCenteredWindow(errDlg);

      if (KeyEntryDialog.wasConfirmed(errDlg) == true)
      {
        // The key is stored before validation, so getEnteredKey reports rejected keys too.
        enteredKey = KeyEntryDialog.readKeyText(errDlg);
        enteredName = errDlg.getName();
        if (isValidKey(KeyEntryDialog.readKeyText(errDlg)) == false)
        {
          JOptionPane.showMessageDialog(this, xorDecode(""),
                                        xorDecode(""), JOptionPane.ERROR_MESSAGE);                                 
        }
        else
        {
          // codeTwo is checked before codeOne. The final branch covers codeThree, because
          // isValidKey accepts only these three codes.
          if (parseEditionCode(enteredKey) == codeTwo)
            result = xorDecode("");
          else if (parseEditionCode(enteredKey) == codeOne)
            result = xorDecode("");
          else //codeThree
            result = xorDecode("");
          errDlg.dispose();
          // short pause before hiding the dialog
          try{
            // Waits 200 milliseconds before hiding the dialog. An interruption is only printed.
            Thread.sleep(200);}
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
          setVisible(false);
        }
      }
      else
        errDlg.dispose();

    }
    else if (e.getActionCommand().equals(xorDecode("")))
    {
      // Cancelling leaves the result unchanged.
      cancelled = true;
      setVisible(false);
    }
    
  }
  
  /**
   * XORs each character with a repeating five-value key chosen by position modulo 5. The same call
   * reverses its own output.
   */
  private static String xorDecode(String str)
   {
     int cryptLen = 5;
     int _tmp_crypt[];
     _tmp_crypt = new int[cryptLen];
     _tmp_crypt[0] = 93;
     _tmp_crypt[1] = 53;
     _tmp_crypt[2] = 57;
     _tmp_crypt[3] = 87;
     _tmp_crypt[4] = 25;
     char chars[] = str.toCharArray();
     
     int len = chars.length;
     for(int i=0; i<len; i++)
         chars[i] = (char)(((int)chars[i]) ^ _tmp_crypt[i%cryptLen]);
     
     return new String(chars);
   }
}
