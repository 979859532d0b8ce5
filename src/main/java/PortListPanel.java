/*
 * Edits a list of port rows, one PortRowPanel each, stacked vertically in a scrolling panel below
 * add and remove buttons that share one ItemActionListener. The rows can be validated, exported as
 * string arrays, turned into Port objects for a PortBundle, or written to and read from an object
 * stream in a fixed field order. refreshOwner climbs the parent chain to mark the enclosing
 * PluginMakerFrame dirty. A static current row is shared by every instance and is read and set by
 * package code.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PortListPanel extends JPanel {
  private JPanel rowPanel;
  private JButton removeButton;
  private JButton addButton;
  /**
   * Static, so one value is shared across all PortListPanel instances, not kept per panel.
   */
  private static PortRowPanel currentRow = null;

  public void refreshOwner() {
    Component frame;
    // Climbs parents until it finds a PluginMakerFrame or runs out; with no such ancestor nothing
    // is marked.
    for (frame = this; !(frame instanceof PluginMakerFrame) && frame != null; frame = frame.getParent());
    if (frame != null) {
      ((PluginMakerFrame)frame).markDirty();
    }
  }

  /**
   * Stops at the first row that fails, so later rows are not checked; an empty list passes.
   */
  public boolean validateRows() {
    Component[] rows = rowPanel.getComponents();
    for (int i = 0; i < rows.length; i++) {
      // The casts assume rowPanel holds only PortRowPanel components.
      if (!((PortRowPanel)rows[i]).validateFields()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Each array holds name, port number, queue size and extra text in that order; the type field is
   * not included.
   */
  public Vector getRowValues() {
    Vector<String[]> vector = new Vector<String[]>();
    Component[] rows = rowPanel.getComponents();
    for (int i = 0; i < rows.length; i++) {
      String[] values = new String[4];
      values[0] = ((PortRowPanel)rows[i]).nameField.getText();
      values[1] = ((PortRowPanel)rows[i]).portNumber.getText();
      values[2] = ((PortRowPanel)rows[i]).queueSize.getText();
      values[3] = ((PortRowPanel)rows[i]).extraField.getText();
      vector.addElement(values);
    }
    return vector;
  }

  /**
   * Writes the row count, then for each row three UTF strings and a fourth joining type and extra
   * with '|'. writeUTF throws if a string encodes to more than 65535 bytes; any exception is
   * printed and then rethrown.
   */
  public void writeRows(ObjectOutputStream stream) throws IOException {
    try {
      Component[] rows = rowPanel.getComponents();
      int length = rows.length;
      stream.writeInt(length);
      for (int i = 0; i < length; i++) {
        stream.writeUTF(((PortRowPanel)rows[i]).nameField.getText());
        stream.writeUTF(((PortRowPanel)rows[i]).portNumber.getText());
        stream.writeUTF(((PortRowPanel)rows[i]).queueSize.getText());
        StringBuffer sb = new StringBuffer(String.valueOf(((PortRowPanel)rows[i]).typeField.getText()));
        sb.append('|');
        sb.append(((PortRowPanel)rows[i]).extraField.getText());
        stream.writeUTF(sb.toString());
      }
    } catch (Exception exception) {
      System.out.println(decode("") + exception);
      exception.printStackTrace();
      // Rethrowing a caught Exception compiles because the try block throws no checked exception
      // other than IOException.
      throw exception;
    }
  }

  /**
   * Appends rows to any already present instead of replacing them, reading the count and then four
   * strings per row in writeRows order. Exceptions are printed, not thrown, so a truncated stream
   * leaves the rows read so far in place.
   */
  public void readRows(ObjectInputStream stream) {
    try {
      int i = stream.readInt();
      for (int j = 0; j < i; j++) {
        // The row is added before its fields are filled, and its constructor has already attached
        // document listeners, so each setText reaches them.
        PortRowPanel portRowPanel = new PortRowPanel(this);
        rowPanel.add(portRowPanel);
        portRowPanel.nameField.setText(stream.readUTF());
        portRowPanel.portNumber.setText(stream.readUTF());
        portRowPanel.queueSize.setText(stream.readUTF());
        String entry = stream.readUTF();
        if (entry.indexOf("") != -1) {
          String typeText = entry.substring(0, entry.indexOf(""));
          String extraText = entry.substring(entry.indexOf("") + 1);
          portRowPanel.typeField.setText(typeText);
          portRowPanel.extraField.setText(extraText);
        } else {
          portRowPanel.typeField.setText(entry);
        }
      }	
      validate();
    } catch (Exception exception) {
      System.out.println(decode("") + exception);
      // The stack trace is skipped only when the message equals one fixed decoded text.
      if (!(decode("").equals(exception.getMessage()))) {
        exception.printStackTrace();
      }
    }
  }

  /**
   * Fixed at 320 by 180 whatever the row count; the scroll pane handles overflow.
   */
  public Dimension getPreferredSize() {
    return new Dimension(320, 180);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    removeButton.setEnabled(enabled);
    addButton.setEnabled(enabled);
  }

  /**
   * Clears only the rows, keeping the buttons and the label.
   */
  public void removeAll() {
    rowPanel.removeAll();
    rowPanel.repaint();
  }

  /**
   * With dedicatedMod the bundle first creates its gfx operator ports, then receives one port per
   * row. createPort parses the number fields, so run validateRows first or a non-numeric row
   * throws NumberFormatException.
   */
  public void addPorts(PortBundle portBundle, boolean dedicatedMod, boolean forBundle, boolean isIn) {
    if (dedicatedMod) {
      portBundle.createGfxOperatorPorts(isIn, forBundle);
    }
    Component[] rows = rowPanel.getComponents();
    for (int i = 0; i < rows.length; i++) {
      portBundle.addOriginalPort(((PortRowPanel)rows[i]).createPort(portBundle, isIn));
    }
  }

  public PortListPanel() {
    setLayout(new BorderLayout());
    addButton = new JButton(decode(""));
    addButton.setActionCommand(decode(""));
    removeButton = new JButton(decode(""));
    removeButton.setActionCommand(decode(""));
    JPanel northPanel = new JPanel();
    northPanel.add(addButton);
    northPanel.add(removeButton);
    add(northPanel, BorderLayout.NORTH);
    rowPanel = new JPanel();
    rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.Y_AXIS));
    JPanel centerWrapper = new JPanel();
    // The FlowLayout wrapper keeps rowPanel at its preferred size instead of stretching it across
    // the viewport.
    centerWrapper.setLayout(new FlowLayout());
    centerWrapper.add(rowPanel);
    add(new JScrollPane(centerWrapper), BorderLayout.CENTER);
    add(new JLabel(decode("")), BorderLayout.SOUTH);
    ItemActionListener actionListener = new ItemActionListener(this);
    addButton.addActionListener(actionListener);
    removeButton.addActionListener(actionListener);
  }

  public PortListPanel(ObjectInputStream stream) {
    this();
    readRows(stream);
  }

  static JPanel getRowPanel(PortListPanel panel) {
    return panel.rowPanel;
  }

  static PortRowPanel getCurrentRow() {
    return currentRow;
  }

  static void setCurrentRow(PortRowPanel row) {
    currentRow = row;
  }

  /**
   * Character-wise XOR with five keys chosen by index modulo 5; applying it twice returns the
   * input.
   */
  private static String decode(String str) {
    char[] chars = str.toCharArray();
    int i = chars.length;
    for (int j = 0; j < i; j++) {
      char c = chars[j];
      byte b;
      switch (j % 5)
      {
      case 0:
        b = 85;
        break;
      case 1:
        b = 81;
        break;
      case 2:
        b = 48;
        break;
      case 3:
        b = 49;
        break;
      default:
        b = 5;
      }
      chars[j] = (char)(c ^ b);
    }
    return new String(chars);
  }
}
