/*
 * Loads a project from a file and shows a modal dialog with one row per child of its root model.
 * Each row lets the user rename the model, toggle whether it has a data number, and toggle
 * scene-dimension syncing. Each row holds a name field wrapped in a NameEntry, a checkbox wired to
 * a shared ProjectNamesListener, a label showing the data number, and a sync checkbox with its own
 * SyncDimensionListener. The name entries and number labels are kept in two vectors in row order.
 * Static accessors hand these, the project and a running data-number maximum to code that holds
 * the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModelSelectionDialog extends JDialog{

 
  /**
   * One number label per model row, in the same order as modelFields.
   */
  private Vector labels;
  private Vector modelFields;
  private Project project;
  private JPanel listPanel;
  private JPanel buttonPanel;
  /**
   * Holds one more than the highest data number among the models, so data numbers -1, 0 and 3 give
   * 4.
   */
  private int maxDataNr;
  final PluginMakerFrame owner;
  
  
  public ModelSelectionDialog(PluginMakerFrame parent, File inFile)
  {
    super(parent, xorDecode(""), true);
    
    this.owner = parent;

    maxDataNr = 0;

    // The project must be loaded first, because the row loop reads its root model's children.
    project = Project.loadProject(inFile);

    labels = new Vector();
    modelFields = new Vector();
    // One listener serves the OK button and every data checkbox, which it tells apart by action
    // command.
    ProjectNamesListener listener = new ProjectNamesListener(this);

    listPanel = new JPanel();
    buttonPanel = new JPanel();
    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(BorderLayout.CENTER, listPanel);
    getContentPane().add(BorderLayout.SOUTH, buttonPanel);

    buttonPanel.setLayout(new FlowLayout());
    JButton okButton = new JButton(xorDecode(""));
    okButton.setActionCommand(xorDecode(""));
    buttonPanel.add(okButton);
    okButton.addActionListener(listener);

    
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    listPanel.setLayout(gridbag);
    getContentPane().add(BorderLayout.CENTER, listPanel);
    
    listPanel.setLayout(gridbag);

    c.weightx = 0.5;              //request any extra horizontal space
    c.weighty = 0.5;
    c.insets = new Insets(3,15,3,15); 
    c.anchor = GridBagConstraints.WEST;
    
    // Row 0 holds four blue column headers, one per column.
    JLabel dataLabel = new JLabel(xorDecode(""));
    dataLabel.setForeground(Color.blue);
    c.gridx = 0;
    c.gridy = 0;
    gridbag.setConstraints(dataLabel, c);
    listPanel.add(dataLabel);
    
    JLabel specNm = new JLabel(xorDecode(""));
    specNm.setForeground(Color.blue);
    c.gridx = 1;
    c.gridy = 0;
    gridbag.setConstraints(specNm, c);
    listPanel.add(specNm);

    JLabel dat = new JLabel(xorDecode(""));
    dat.setForeground(Color.blue);
    c.gridx = 2;
    c.gridy = 0;
    gridbag.setConstraints(dat, c);
    listPanel.add(dat);

    JLabel syncd = new JLabel(xorDecode(""));
    syncd.setForeground(Color.blue);
    c.gridx = 3;    
    c.gridy = 0;
    listPanel.add(syncd, c);  
    
    // Model rows start at 1, below the header row.
    int y=1;
    
    for (Enumeration e=project.getRootWobModel().getChildren().elements();e.hasMoreElements();)
    {
      WobModel model = (WobModel)e.nextElement();
      
      // A model without a number (-1) contributes 0. With no models, or none numbered, the value
      // stays 0.
      maxDataNr = Math.max(maxDataNr, model.getDataNr() +1);
      c.gridx = 0;
      c.gridy = y;
      c.fill = GridBagConstraints.HORIZONTAL;
      JTextField text = new JTextField();
      text.setName(model.getName());
      text.setText(model.getName());
      NameEntry ne = new NameEntry(this, text, model);
      modelFields.addElement(ne);
      gridbag.setConstraints(text, c);
      listPanel.add(text);
      c.fill = GridBagConstraints.NONE;
      c.gridx = 1;
      c.gridy = y;  
      JCheckBox box= new JCheckBox(xorDecode(""));
      // A data number of -1 means none, so only numbered models start with the box ticked.
      if (model.getDataNr() != -1)
        box.setSelected(true);
      gridbag.setConstraints(box, c);
      listPanel.add(box);
      // The action command is the zero-based row index, so the first model (y = 1) sends "0". This
      // matches its index in labels and modelFields.
      box.setActionCommand(new StringBuffer("").append(y-1).toString());
      box.addActionListener(listener);

      c.gridx = 2;
      c.gridy = y;
      JLabel label = new JLabel();
      // Shows the numeric data number, or fixed text when it is -1.
      if (model.getDataNr() != -1)
        label.setText(new StringBuffer("").append(model.getDataNr()).toString());
      else
        label.setText(xorDecode(""));
      labels.addElement(label);
      gridbag.setConstraints(label, c);
      listPanel.add(label);

      c.gridx = 3; 
      c.gridy = y;
      JCheckBox cbox = new JCheckBox(xorDecode(""), model.isSyncedSceneDimension());
      // Syncing is only editable for scene models, but the box still shows the current setting for
      // the others.
      cbox.setEnabled(model.getType() == WobModel.SCENE);
      listPanel.add(cbox, c);  
      cbox.addActionListener(new SyncDimensionListener(this, model, cbox));        
      
      y++;
    }
  }

        
  /**
   * Static accessors expose the dialog's private state to code given the dialog instance.
   */
  static Vector getModelFields(ModelSelectionDialog dialog)
  {
    return dialog.modelFields;
  }
  
  static Project getProject(ModelSelectionDialog dialog)
  {
    return dialog.project;
  }
  
  static Vector getLabels(ModelSelectionDialog dialog)
  {
    return dialog.labels;
  }
  
  static int getMaxDataNr(ModelSelectionDialog dialog)
  {
    return dialog.maxDataNr;
  }
  
  /**
   * Overwrites the running maximum, whereas the constructor only ever raises it.
   */
  static void setMaxDataNr(ModelSelectionDialog dialog, int nr)
  {
     dialog.maxDataNr = nr;
  }

  /**
   * XORs each character with a repeating five-value key indexed by position modulo 5. Applying it
   * twice returns the input.
   */
  private static String xorDecode(String str)
   {
     int cryptLen = 5;
     int _tmp_crypt[];
     _tmp_crypt = new int[cryptLen];
     _tmp_crypt[0] = 62;
     _tmp_crypt[1] = 110;
     _tmp_crypt[2] = 70;
     _tmp_crypt[3] = 103;
     _tmp_crypt[4] = 70;
     char chars[] = str.toCharArray();
     
     int len = chars.length;
     for(int i=0; i<len; i++)
         chars[i] = (char)(((int)chars[i]) ^ _tmp_crypt[i%cryptLen]);
     
     return new String(chars);
   }
  
  
}
