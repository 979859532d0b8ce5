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
    private PortBundle firstBundle;
    

    private PortBundle secondBundle;
    private JPanel buttonPanel;
    private JPanel panel;
    private DialogButtonListener2 buttonListener;
    private AbstractAction removeAction;
    private AbstractAction moveUpAction;
    private AbstractAction moveDownAction;
    private JTabbedPane tabbedPane;
    private WireTableModel secondModel;
    private WireTableModel firstModel;
    private JTable secondTable;
    private JTable firstTable;
    
    public PortComparisonDialog(Frame frame,PortBundle bundle1,PortBundle bundle2) {
        super(frame,xorString(""),true);
        firstBundle=bundle1;
        secondBundle=bundle2;
        buttonListener=new DialogButtonListener2(this);
        getContentPane().setLayout(new BorderLayout());
        JPanel localJPanel1 = new JPanel();
        JButton localJButton=new JButton(xorString(""));
        SwingUtilities.getRootPane(this).setDefaultButton(localJButton);
        localJButton.setActionCommand(xorString(""));
        localJButton.addActionListener(buttonListener);
        localJPanel1.add(localJButton);
        localJButton=new JButton(xorString(""));
        localJButton.setActionCommand(xorString(""));
        localJButton.addActionListener(buttonListener);
        localJPanel1.add(localJButton);
        localJButton=new JButton(xorString(""));
        localJButton.setActionCommand(xorString(""));
        localJButton.addActionListener(buttonListener);
        localJPanel1.add(localJButton);
        
        getContentPane().add(BorderLayout.SOUTH, localJPanel1);
        tabbedPane=new JTabbedPane();        
        getContentPane().add(BorderLayout.CENTER, tabbedPane);
        secondModel=new WireTableModel(this,secondBundle);
        secondTable=new JTable(secondModel);
        secondTable.setShowGrid(false);
        tabbedPane.addTab(xorString(""),new JScrollPane(secondTable));
        firstModel=new WireTableModel(this,firstBundle);
        firstTable=new JTable(firstModel);
        firstTable.setShowGrid(false);
        tabbedPane.addTab(xorString(""),new JScrollPane(firstTable));
        JToolBar localJToolBar=new JToolBar();
        localJToolBar.setFloatable(false);
        
        moveUpAction=new MoveUpItemAction(this,xorString(""),new ImageIcon(new StringBuffer(xorString("")).append(File.separator).append(xorString("")).append(File.separator).append(xorString("")).toString()));
        moveUpAction.setEnabled(false);
        AbstractButton localAbstractButton=new JButton(moveUpAction);
        localAbstractButton.setMargin(new Insets(0,0,0,0));
        localAbstractButton.setText("");
        localJToolBar.add(localAbstractButton);
        
        moveDownAction=new MoveDownItemAction(this,xorString(""),new ImageIcon(new StringBuffer(xorString("")).append(File.separator).append(xorString("")).append(File.separator).append(xorString("")).toString()));
        moveDownAction.setEnabled(false);        
        localAbstractButton=new JButton(moveDownAction);
        localAbstractButton.setMargin(new Insets(0,0,0,0));
        localAbstractButton.setText("");
        localJToolBar.add(localAbstractButton);
        localJToolBar.addSeparator();
        localJToolBar.addSeparator();                

        removeAction=new DeleteItemAction(this,xorString(""),new ImageIcon(new StringBuffer(xorString("")).append(File.separator).append(xorString("")).append(File.separator).append(xorString("")).toString()));
        removeAction.setEnabled(false);
        localAbstractButton=new JButton(removeAction);
        localAbstractButton.setMargin(new Insets(0,0,0,0));
        localAbstractButton.setText("");
        localJToolBar.add(localAbstractButton);
           
        getContentPane().add(BorderLayout.NORTH, localJToolBar);
        resizeColumns();
        tabbedPane.addChangeListener(new StateChangeHandler(this));
        
        secondTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        secondTable.getSelectionModel().addListSelectionListener(new ListRefreshSelectionListener(this));
        firstTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        firstTable.getSelectionModel().addListSelectionListener(new ListRefreshSelectionListener(this));
    }
    
    static WireTableModel getFirstModel(PortComparisonDialog disser) {
        return disser.firstModel;
    }
    

    static WireTableModel getSecondModel(PortComparisonDialog disser) {
        return disser.secondModel;
    }
    
    static JTabbedPane getTabbedPane(PortComparisonDialog disser) {
        return disser.tabbedPane;
    }
    
    static JTable getSecondTable(PortComparisonDialog disser) {
        return disser.secondTable;
    }
    

    static JTable getFirstTable(PortComparisonDialog disser) {
        return disser.firstTable;
    }

    // returns the preferred width of the passed table column.
    private int preferredColumnWidth(TableColumn column, JTable table) {
        return Math.max(headerWidth(column, table), maxCellWidth(column, table));
    }

    // returns the table column header width with padding.
    private int headerWidth(TableColumn column, JTable table) {
        TableCellRenderer r = table.getTableHeader().getDefaultRenderer();
        Object value = column.getHeaderValue();
        Component c = r.getTableCellRendererComponent(table , value, false, false, 0, 0);
        return c.getPreferredSize().width + 2;
    }

    // returns the maximum width of the passed column cells with padding.
    private int maxCellWidth(TableColumn column, JTable table) {
        int result = 0;
        int columnIndex = table.convertColumnIndexToView(column.getModelIndex());
        for (int row = 0; row < table.getRowCount(); ++row) {
            TableCellRenderer r = table.getCellRenderer(row, columnIndex);
            Object value = table.getValueAt(row, columnIndex);
            Component c = r.getTableCellRendererComponent(table, value, false, false, row, columnIndex);
            int width = c.getPreferredSize().width+2;
            result = (width > result) ? width : result;
        }
        return result;
    }
    
    private void resizeColumns() {
        for(int i=0;i<5;i++) {
            TableColumn localTableColumn=secondTable.getColumn(secondModel.getColumnName(i));
            int k=preferredColumnWidth(localTableColumn,secondTable);
            localTableColumn.setMinWidth(k+(i != 2?10:0));
            localTableColumn.setMaxWidth(k+(i != 2?10:0));
        }
        for(int i=0;i<5;i++) {
            TableColumn localTableColumn=firstTable.getColumn(firstModel.getColumnName(i));
            int k=preferredColumnWidth(localTableColumn,firstTable);
            localTableColumn.setMinWidth(k+(i != 2?10:0));
            localTableColumn.setMaxWidth(k+(i != 2?10:0));
        }
    }
    
    private void updateActions() {
        JTable localJTable;
        if(tabbedPane.getSelectedIndex()==0)
            localJTable=secondTable;
        else localJTable=firstTable;
        int i=localJTable.getSelectedRow();
        if(i==-1) {
            removeAction.setEnabled(false);
            moveUpAction.setEnabled(false);
            moveDownAction.setEnabled(false);
        } else {        
            removeAction.setEnabled(true);
            WireTableModel localWireTableModel=(WireTableModel)localJTable.getModel();
            moveUpAction.setEnabled(localWireTableModel.canMoveUp(i));            
            moveDownAction.setEnabled(localWireTableModel.canMoveDown(i));
        }
    }
    
    static void resizeColumnsOf(PortComparisonDialog disser) {
        disser.resizeColumns();
    }
    

    static void updateActionsOf(PortComparisonDialog disser) {
        disser.updateActions();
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
    
    public Dimension getPreferredSize() {
        return new Dimension(Math.max(super.getPreferredSize().width,600),Math.min(super.getPreferredSize().height,640));
    }
    
}
