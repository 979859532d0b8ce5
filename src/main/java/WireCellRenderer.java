import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class WireCellRenderer extends DefaultTableCellRenderer
{
	final ModelTablesPanel owner;
	
    // Create a renderer
    public WireCellRenderer( ModelTablesPanel o )
    {
    	super();
    	owner = o;
    }
    
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
    	MenuEntry e = (MenuEntry)value;
    	JLabel renderer = (JLabel) super.getTableCellRendererComponent( table, e.getLabel(), isSelected, hasFocus, row, column );
		renderer.setIcon( e.getIcon() );

		return renderer;
    }
}
