/*
 * Modal dialog that shows two PortBundle objects side by side as two tabs, each a JTable over its
 * own WireTableModel. A toolbar offers move-up, move-down and delete actions, and three bottom
 * buttons all report to one DialogButtonListener2. The second bundle is added first, so it is tab
 * 0, and updateActions relies on that order. Package-level static accessors give helper classes
 * the models, tables and tab pane. resizeColumnsOf and updateActionsOf let outside code re-run the
 * column sizing and the toolbar enabling after the data or the selection changes.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PortComparisonDialog extends JDialog {
    /**
     * Shown in the second tab (index 1), although it is stored first.
     */
    private PortBundle firstBundle;
    

    /**
     * Shown in the first tab (index 0); updateActions treats tab 0 as this bundle's table.
     */
    private PortBundle secondBundle;
    private JPanel buttonPanel;
    private JPanel panel;
    /**
     * One listener serves all three bottom buttons; it tells them apart by their action commands.
     */
    private DialogButtonListener2 buttonListener;
    private AbstractAction removeAction;
    private AbstractAction moveUpAction;
    private AbstractAction moveDownAction;
    private JTabbedPane tabbedPane;
    /**
     * Each model is built with this dialog and one bundle, and is the model of exactly one table.
     */
    private WireTableModel secondModel;
    private WireTableModel firstModel;
    private JTable secondTable;
    private JTable firstTable;
    
    /**
     * The dialog is modal (the third super argument), so showing it blocks the caller until it is
     * hidden.
     */
    public PortComparisonDialog(Frame frame,PortBundle first,PortBundle second) {
        super(frame,xorString(""),true);
        firstBundle=first;
        secondBundle=second;
        buttonListener=new DialogButtonListener2(this);
        getContentPane().setLayout(new BorderLayout());
        JPanel buttons = new JPanel();
        JButton button=new JButton(xorString(""));
        // Makes the first button fire when Enter is pressed anywhere in the dialog.
        SwingUtilities.getRootPane(this).setDefaultButton(button);
        button.setActionCommand(xorString(""));
        button.addActionListener(buttonListener);
        buttons.add(button);
        button=new JButton(xorString(""));
        button.setActionCommand(xorString(""));
        button.addActionListener(buttonListener);
        buttons.add(button);
        button=new JButton(xorString(""));
        button.setActionCommand(xorString(""));
        button.addActionListener(buttonListener);
        buttons.add(button);
        
        getContentPane().add(BorderLayout.SOUTH, buttons);
        tabbedPane=new JTabbedPane();        
        getContentPane().add(BorderLayout.CENTER, tabbedPane);
        // The second bundle's tab is created before the first bundle's, which fixes the tab
        // indices that updateActions checks.
        secondModel=new WireTableModel(this,secondBundle);
        secondTable=new JTable(secondModel);
        secondTable.setShowGrid(false);
        tabbedPane.addTab(xorString(""),new JScrollPane(secondTable));
        firstModel=new WireTableModel(this,firstBundle);
        firstTable=new JTable(firstModel);
        firstTable.setShowGrid(false);
        tabbedPane.addTab(xorString(""),new JScrollPane(firstTable));
        JToolBar toolBar=new JToolBar();
        toolBar.setFloatable(false);
        
        // The icon file name is built from three segments joined with File.separator.
        // ImageIcon(String) reads it as a file path, which resolves against the working directory
        // when relative.
        moveUpAction=new MoveUpItemAction(this,xorString(""),new ImageIcon(new StringBuffer(xorString("")).append(File.separator).append(xorString("")).append(File.separator).append(xorString("")).toString()));
        // Starts disabled because no row is selected yet; updateActions turns it on later.
        moveUpAction.setEnabled(false);
        AbstractButton toolButton=new JButton(moveUpAction);
        // A zero margin keeps the toolbar button tight around its icon.
        toolButton.setMargin(new Insets(0,0,0,0));
        // Clears the text the button took from the action, so only the icon shows.
        toolButton.setText("");
        toolBar.add(toolButton);
        
        moveDownAction=new MoveDownItemAction(this,xorString(""),new ImageIcon(new StringBuffer(xorString("")).append(File.separator).append(xorString("")).append(File.separator).append(xorString("")).toString()));
        moveDownAction.setEnabled(false);        
        toolButton=new JButton(moveDownAction);
        toolButton.setMargin(new Insets(0,0,0,0));
        toolButton.setText("");
        toolBar.add(toolButton);
        toolBar.addSeparator();
        toolBar.addSeparator();                

        removeAction=new DeleteItemAction(this,xorString(""),new ImageIcon(new StringBuffer(xorString("")).append(File.separator).append(xorString("")).append(File.separator).append(xorString("")).toString()));
        removeAction.setEnabled(false);
        toolButton=new JButton(removeAction);
        toolButton.setMargin(new Insets(0,0,0,0));
        toolButton.setText("");
        toolBar.add(toolButton);
           
        getContentPane().add(BorderLayout.NORTH, toolBar);
        // Runs after both tables hold their models, because it measures the rendered header and
        // cell values.
        resizeColumns();
        tabbedPane.addChangeListener(new StateChangeHandler(this));
        
        // Single selection matches updateActions, which reads only getSelectedRow and enables the
        // move actions for that one row.
        secondTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        secondTable.getSelectionModel().addListSelectionListener(new ListRefreshSelectionListener(this));
        firstTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        firstTable.getSelectionModel().addListSelectionListener(new ListRefreshSelectionListener(this));
    }
    
    /**
     * Package-level static getters like this one expose private fields to the listener and action
     * classes built with this dialog.
     */
    static WireTableModel getFirstModel(PortComparisonDialog dialog) {
        return dialog.firstModel;
    }
    

    static WireTableModel getSecondModel(PortComparisonDialog dialog) {
        return dialog.secondModel;
    }
    
    static JTabbedPane getTabbedPane(PortComparisonDialog dialog) {
        return dialog.tabbedPane;
    }
    
    static JTable getSecondTable(PortComparisonDialog dialog) {
        return dialog.secondTable;
    }
    

    static JTable getFirstTable(PortComparisonDialog dialog) {
        return dialog.firstTable;
    }

    // returns the preferred width of the passed table column.
    private int preferredColumnWidth(TableColumn column, JTable table) {
        // Taking the larger value means neither the title nor any value is clipped. For example, a
        // header of 48 and a widest cell of 61 give 61.
        return Math.max(headerWidth(column, table), maxCellWidth(column, table));
    }

    // returns the table column header width with padding.
    private int headerWidth(TableColumn column, JTable table) {
        // Uses the header's default renderer, so a renderer set on the individual column is not
        // the one measured.
        TableCellRenderer r = table.getTableHeader().getDefaultRenderer();
        Object value = column.getHeaderValue();
        Component c = r.getTableCellRendererComponent(table , value, false, false, 0, 0);
        // Adds 2 pixels of padding to the rendered header width.
        return c.getPreferredSize().width + 2;
    }

    // returns the maximum width of the passed column cells with padding.
    private int maxCellWidth(TableColumn column, JTable table) {
        int result = 0;
        // getCellRenderer and getValueAt take view indices, so the model index is mapped to its
        // current view position first.
        int columnIndex = table.convertColumnIndexToView(column.getModelIndex());
        // With no rows the loop does not run and the result is 0, so preferredColumnWidth falls
        // back to the header width.
        for (int row = 0; row < table.getRowCount(); ++row) {
            TableCellRenderer r = table.getCellRenderer(row, columnIndex);
            Object value = table.getValueAt(row, columnIndex);
            Component c = r.getTableCellRendererComponent(table, value, false, false, row, columnIndex);
            int width = c.getPreferredSize().width+2;
            result = (width > result) ? width : result;
        }
        return result;
    }
    
    /**
     * Sizes columns 0 to 4 of both tables, so each model must have at least five columns.
     * getColumn looks a column up by its header name and throws IllegalArgumentException if no
     * column has that name. Setting min and max to the same value fixes the width. Columns other
     * than 2 get 10 extra pixels: a measured 50 fixes column 2 at 50 and the others at 60. Widths
     * do not follow later data changes unless this runs again, for example through
     * resizeColumnsOf.
     */
    private void resizeColumns() {
        for(int i=0;i<5;i++) {
            TableColumn column=secondTable.getColumn(secondModel.getColumnName(i));
            int width=preferredColumnWidth(column,secondTable);
            column.setMinWidth(width+(i != 2?10:0));
            column.setMaxWidth(width+(i != 2?10:0));
        }
        for(int i=0;i<5;i++) {
            TableColumn column=firstTable.getColumn(firstModel.getColumnName(i));
            int width=preferredColumnWidth(column,firstTable);
            column.setMinWidth(width+(i != 2?10:0));
            column.setMaxWidth(width+(i != 2?10:0));
        }
    }
    
    /**
     * Enables the toolbar actions for whichever table is on the visible tab.
     */
    private void updateActions() {
        JTable table;
        if(tabbedPane.getSelectedIndex()==0)
            table=secondTable;
        else table=firstTable;
        // -1 means no row is selected, which turns all three actions off.
        int row=table.getSelectedRow();
        if(row==-1) {
            removeAction.setEnabled(false);
            moveUpAction.setEnabled(false);
            moveDownAction.setEnabled(false);
        } else {        
            removeAction.setEnabled(true);
            // The cast holds because both tables were built on WireTableModel instances in the
            // constructor.
            WireTableModel model=(WireTableModel)table.getModel();
            // Whether a row may move up or down is left to the model.
            moveUpAction.setEnabled(model.canMoveUp(row));            
            moveDownAction.setEnabled(model.canMoveDown(row));
        }
    }
    
    static void resizeColumnsOf(PortComparisonDialog dialog) {
        dialog.resizeColumns();
    }
    

    static void updateActionsOf(PortComparisonDialog dialog) {
        dialog.updateActions();
    }
    

 

    // decodes a string literal obfuscated with a repeating XOR key
    private static String xorString(String encoded)
    {
        char[] arrayOfChar = encoded.toCharArray();
        int i = arrayOfChar.length;
        for (int j = 0; j < i; j++) {
            int k = j;
            char c = arrayOfChar[k];
            int m;
            switch (j % 5)
            {
                case 0: 
                    m = 8;
                    break;
                case 1: 
                    m = 6;
                    break;
                case 2: 
                    m = 42;
                    break;
                case 3: 
                    m = 93;
                    break;
                default: 
                    m = 46;
            }
            arrayOfChar[k] = ((char)(c ^ m));
        }
        return new String(arrayOfChar);
    }    
    
    /**
     * Widens to at least 600 and caps the height at 640. A packed size of 450x800 becomes 600x640.
     */
    public Dimension getPreferredSize() {
        return new Dimension(Math.max(super.getPreferredSize().width,600),Math.min(super.getPreferredSize().height,640));
    }
    
}
