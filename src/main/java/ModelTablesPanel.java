/*
 * Shows the ports of the model selected in the workspace in two single-selection tables, built
 * from the model's output ports (top) and input ports (bottom) in a vertical split, with a toolbar
 * of move up, move down and delete actions below. showSelection fills the tables through
 * loadModels when exactly one item is selected and empties the panel otherwise. Both tables'
 * selection models get a ValueSelectionListener, and refreshActionStates lets package code rerun
 * updateActionStates, which enables the actions for whichever row is selected. The static
 * accessors give package helpers the tables and models.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class ModelTablesPanel extends JPanel {
  private JSplitPane splitPane;
  private JTable wireTable;
  private PortWireTableModel wireModel;
  private JTable portTable;
  private PortWireTableModel portModel;
  private WobEditorPanel workspace;
  /**
   * Static, so one icon is shared by every instance; the first constructor call that finds it null
   * loads it.
   */
  public static ImageIcon wireIcon;
  public static ImageIcon portIcon;
  private JToolBar toolBar;
  private AbstractAction deleteAction;
  private AbstractAction moveUpAction;
  private AbstractAction moveDownAction;

  /**
   * Both models stay null until loadModels runs, so a call before any single selection does
   * nothing.
   */
  public void refreshTables(WireModel wire) {
    if (portModel != null) {
      portModel.reload();
    }
    if (wireModel != null) {
      wireModel.reload();
    }
  }

  public void clearSelection() {
  }

  public void showSelection(WobModel model) {
    if (model.isSingleSelected()) {
      loadModels(model);
    } else {
      clearView();
    }
  }

  public ModelTablesPanel(WobEditorPanel workspace) {
    this.workspace = workspace;
    setBackground(Color.white);
    // Bindings for the three actions collect in these fresh maps, which replace the panel's maps
    // at the end of the constructor.
    InputMap inputMap = new InputMap();
    ActionMap actionMap = new ActionMap();
    wireTable = new FixedSelectionTable(this);
    // The renderer is keyed to the runtime class of a MenuEntry, so columns of that class use
    // WireCellRenderer; the instance exists only to supply its class.
    wireTable.setDefaultRenderer(new MenuEntry(this, null, null).getClass(), new WireCellRenderer(this));
    wireTable.addMouseListener(new ClearSelectionListener2(this));
    wireTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    wireTable.setShowGrid(false);
    JScrollPane scrollPane = new JScrollPane(wireTable);
    scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    scrollPane.addMouseListener(new WireTableClearSelectionListener(this));
    scrollPane.getViewport().setBackground(Color.white);
    portTable = new FixedSelectionTable(this);
    portTable.setDefaultRenderer(new MenuEntry(this, null, null).getClass(), new WireCellRenderer(this));
    portTable.addMouseListener(new WireTableClearSelectionAltListener(this));
    portTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    portTable.setShowGrid(false);
    JScrollPane portScrollPane = new JScrollPane(portTable);
    portScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    portScrollPane.addMouseListener(new PortTableClearSelectionListener(this));
    portScrollPane.getViewport().setBackground(Color.white);
    toolBar = new JToolBar();
    toolBar.setRollover(true);
    toolBar.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
    toolBar.setFloatable(false);

    // Every action starts disabled until updateActionStates sees a selected row; the icon path
    // joins three decoded parts with the platform file separator.
    moveUpAction = new MoveUpRowAction(this, decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
    moveUpAction.setEnabled(false);
    moveUpAction.putValue(decode(""), decode(""));
    AbstractButton button = new JButton(moveUpAction);
    button.setMargin(new Insets(0, 0, 0, 0));
    // Clearing the text leaves the toolbar button showing only its icon.
    button.setText("");
    toolBar.add(button);
    // Ctrl+Up reaches the same action object as the button through the action map, so enabling or
    // disabling it affects both.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK), decode(""));
    actionMap.put(decode(""), moveUpAction);

    moveDownAction = new MoveDownRowAction(this, decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
    moveDownAction.setEnabled(false);
    moveDownAction.putValue(decode(""), decode(""));
    button = new JButton(moveDownAction);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setText("");
    toolBar.add(button);
    toolBar.addSeparator(new Dimension(5, 0));
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK), decode(""));
    actionMap.put(decode(""), moveDownAction);

    deleteAction = new DeleteRowAction(this, decode(""), new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString()));
    deleteAction.setEnabled(false);
    deleteAction.putValue(decode(""), decode(""));
    button = new JButton(deleteAction);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setText("");
    toolBar.add(button);
    // Delete works without modifier keys.
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), decode(""));
    actionMap.put(decode(""), deleteAction);

    wireTable.getSelectionModel().addListSelectionListener(new ValueSelectionListener(this));
    portTable.getSelectionModel().addListSelectionListener(new ValueSelectionListener(this));
    // The output-port table goes on top and the input-port table below.
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, portScrollPane, scrollPane);
    // Rebinds F8 on the split pane for when focus is inside it, replacing the action key it had.
    splitPane.getInputMap(1).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), decode(""));
    splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    setLayout(new BorderLayout());
    // A weight of 0.5 shares extra height equally between the two tables.
    splitPane.setResizeWeight(0.5);
    if (wireIcon == null) wireIcon = new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString());
    if (portIcon == null) portIcon = new ImageIcon(new StringBuffer(decode("")).append(File.separator).append(decode("")).append(File.separator).append(decode("")).toString());
    // The old maps become parents, so keys not bound here still resolve as before; index 1 is the
    // ancestor-of-focused-component condition.
    inputMap.setParent(getInputMap());
    actionMap.setParent(getActionMap());
    setInputMap(1, inputMap);
    setActionMap(actionMap);
  }

  /**
   * The wire table is checked first, so if both tables had a selected row the actions would follow
   * the wire table. With a row selected, delete is always enabled and the move actions ask that
   * table's model.
   */
  private void updateActionStates() {
    JTable table;
    if (wireTable.getSelectedRow() != -1) {
      table = wireTable;
    } else if (portTable.getSelectedRow() != -1) {
      table = portTable;
    } else {
      deleteAction.setEnabled(false);
      moveUpAction.setEnabled(false);
      moveDownAction.setEnabled(false);
      return;
    }
    int row = table.getSelectedRow();
    deleteAction.setEnabled(true);
    // The cast relies on loadModels having put a PortWireTableModel on the table; without a loaded
    // model no row can be selected.
    PortWireTableModel model = (PortWireTableModel)table.getModel();
    moveUpAction.setEnabled(model.canMoveUp(row));
    moveDownAction.setEnabled(model.canMoveDown(row));
  }

  /**
   * Builds fresh models on every call, replacing the old ones, then re-adds the split pane and
   * toolbar. validate must run before setDividerLocation(0.5), because a proportional divider
   * location is computed from the pane's current size and does nothing before layout.
   */
  private void loadModels(WobModel model) {
    // The flag is true for the input-port model and false for the output-port model.
    wireModel = new PortWireTableModel(this, model.getInPorts(), true);
    wireTable.setModel(wireModel);
    portModel = new PortWireTableModel(this, model.getOutPorts(), false);
    portTable.setModel(portModel);
    clearSelection();
    add(BorderLayout.CENTER, splitPane);
    add(BorderLayout.SOUTH, toolBar);
    validate();
    splitPane.setDividerLocation(0.5);
    repaint();
  }

  /**
   * Removes the split pane and toolbar, leaving a blank panel until the next loadModels adds them
   * back.
   */
  private void clearView() {
	  removeAll();
	  repaint();
  }
  
  /**
   * Package helpers reach the private tables and models through these static accessors.
   */
  static JTable getPortTable(ModelTablesPanel modelTablesPanel) {
	  return modelTablesPanel.portTable;
  }
  
  static JTable getWireTable(ModelTablesPanel modelTablesPanel) {
	  return modelTablesPanel.wireTable;
  }
  
  static PortWireTableModel getWireModel(ModelTablesPanel modelTablesPanel) {
	  return modelTablesPanel.wireModel;
  }
  
  static PortWireTableModel getPortModel(ModelTablesPanel modelTablesPanel) {
	  return modelTablesPanel.portModel;
  }
  
  static void refreshActionStates(ModelTablesPanel modelTablesPanel) {
	  modelTablesPanel.updateActionStates();
  }

  /**
   * Each character is XORed with one of five fixed keys picked by its index modulo 5, so index 7
   * uses the third key; running the output through again restores the input.
   */
  private static String decode(String source) {
    char[] sourceChars = source.toCharArray();
    final int length = sourceChars.length;
    for (int index = 0; index < length; index++) {
      char current = sourceChars[index];
      int key;
      switch (index % 5)
      {
      case 0:
        key = 36;
        break;
      case 1:
        key = 75;
        break;
      case 2:
        key = 98;
        break;
      case 3:
        key = 33;
        break;
      default:
        key = 117;
        break;
      }
      sourceChars[index] = (char)(current ^ key);
    }
    return new String(sourceChars);
  }
}
