/*
 * Builds a modal dialog that asks for a name and a key, with confirm and cancel buttons and a
 * link-styled button that opens an order page in a browser. The constructor lays out labels, the
 * two text fields and the link button on a GridBagLayout panel, and places the two buttons in a
 * panel below it. All three buttons report to actionPerformed, which records whether the confirm
 * command fired and hides the dialog. The caller then reads the outcome through the static
 * wasConfirmed and readKeyText helpers.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class KeyEntryDialog extends JDialog implements ActionListener {

  final RegistrationDialog owner;

  public KeyEntryDialog(RegistrationDialog owner, JDialog parent)
  {
    // Passing true makes the dialog modal, so showing it blocks the calling code until
    // actionPerformed hides it.
    super(parent, true);    
    
    this.owner = owner;
    
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createRaisedBevelBorder());
    keyText = new JTextField(24);
    nameText = new JTextField(24);
    
    keyEntryButton = new JButton(xorDecode(""));
    JRootPane root = SwingUtilities.getRootPane(this);
    
    // As the root pane's default button, the confirm button also fires when Enter is pressed in
    // either text field.
    root.setDefaultButton(keyEntryButton);
    keyEntryButton.setActionCommand(xorDecode(""));
    keyEntryButton.addActionListener(this);

    cancelButton = new JButton(xorDecode(""));
    cancelButton.setActionCommand(xorDecode(""));
    cancelButton.addActionListener(this);
 
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    panel.setLayout(gridbag);
    
    c.weightx = 0.5;              //request any extra horizontal space
    c.weighty = 0.5;
    c.insets = new Insets(6,6,6,6); 
    
    JLabel tmp = new JLabel(xorDecode(""));

    // Row 0 holds a label in column 0 and the name field in column 1. EAST anchors each one to the
    // right of its cell.
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.EAST; 
    panel.add(tmp, c);

    c.gridx = 1;
    c.gridy = 0;    
    c.anchor = GridBagConstraints.EAST; 
    panel.add(nameText, c);


    tmp = new JLabel(xorDecode(""));
    c.gridx = 0;
    c.gridy = 1;    
    c.anchor = GridBagConstraints.EAST; 
    panel.add(tmp, c);

    c.gridx = 1;
    c.gridy = 1;
    c.anchor = GridBagConstraints.EAST; 
    // Setting the constraints on the layout first and then adding without them places the field
    // exactly as passing c to add would.
    gridbag.setConstraints(keyText, c);
    panel.add(keyText);

    UnderlinedLabelButton bttn = new UnderlinedLabelButton(this, xorDecode(""));
    bttn.setActionCommand(xorDecode(""));
    bttn.addActionListener(this);
    bttn.setForeground(Color.blue);
    bttn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    bttn.setOpaque(false);
    bttn.setCursor(new Cursor(Cursor.HAND_CURSOR));

    c.gridx = 0;
    c.gridy = 2;
    // A gridwidth of 2 makes the link button span both columns. The value stays in c for later
    // uses of it.
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.EAST; 
    panel.add(bttn, c);

    Container buttonPanel = new JPanel();
    buttonPanel.add(keyEntryButton);
    buttonPanel.add(cancelButton);

    c.gridx = 0;
    c.gridy = 3;
    c.anchor = GridBagConstraints.EAST; 
    gridbag.setConstraints(buttonPanel, c);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(BorderLayout.CENTER, panel);
    getContentPane().add(BorderLayout.SOUTH, buttonPanel);

    // Gives the name field initial keyboard focus.
    nameText.requestFocus();    

  }

  /**
   * <code>true</code> if the user pressed the confirm button.
   */
  private boolean confirmed;

  private JTextField keyText;
  private JTextField nameText;
 
  private JButton keyEntryButton;
  private JButton cancelButton;

  
  private boolean isConfirmed()
  {
    return confirmed;
  }

  /**
   * The key is normalised before callers see it, so " ab12 " becomes "AB12".
   */
  private String getKeyText()
  {
    return keyText.getText().toUpperCase().trim();
  }
  
  /**
   * The confirm command sets confirmed and hides the dialog, and cancel clears it and hides the
   * dialog. The third command opens the order URL and leaves the dialog open with confirmed
   * unchanged. A browser failure is only printed.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals(xorDecode("")))
    {
      confirmed = true;
      setVisible(false);
    }
    else if (e.getActionCommand().equals(xorDecode("")))
    {
      confirmed = false;
      setVisible(false);
    }
    else if (e.getActionCommand().equals(xorDecode("")))
    {
      try{
        Preferences.openInBrowser(MainWindow.orderURL);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }
  
  /**
   * Static helpers let the caller read the private outcome once the modal dialog has returned.
   */
  static boolean wasConfirmed(KeyEntryDialog dlg)
  {
    return dlg.isConfirmed();
  }

  static String readKeyText(KeyEntryDialog dlg)
  {
    return dlg.getKeyText();
  }

  /**
   * XORs each character with a repeating five-value key, so the character at index 7 uses
   * _tmp_crypt[2]. Because XOR is its own inverse, the same routine maps text in either direction.
   */
  private static String xorDecode(String str)
   {
     int cryptLen = 5;
     int _tmp_crypt[];
     _tmp_crypt = new int[cryptLen];
     _tmp_crypt[0] = 66;
     _tmp_crypt[1] = 80;
     _tmp_crypt[2] = 3;
     _tmp_crypt[3] = 36;
     _tmp_crypt[4] = 103;
     char chars[] = str.toCharArray();
     
     int len = chars.length;
     for(int i=0; i<len; i++)
         chars[i] = (char)(((int)chars[i]) ^ _tmp_crypt[i%cryptLen]);
     
     return new String(chars);
   }
}
