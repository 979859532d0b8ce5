/*
 * Renders MenuEntry cell values as the default table label, showing the entry's text and its icon
 * and keeping the default selection and focus colouring.
 */
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class WireCellRenderer extends DefaultTableCellRenderer
{
	final ModelTablesPanel owner;
	
    // Create a renderer
    public WireCellRenderer( ModelTablesPanel owner )
    {
    	super();
    	this.owner = owner;
    }
    
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
    	// Every value in a column using this renderer must be a MenuEntry, or this cast fails.
    	MenuEntry entry = (MenuEntry)value;
    	JLabel renderer = (JLabel) super.getTableCellRendererComponent( table, entry.getLabel(), isSelected, hasFocus, row, column );
		renderer.setIcon( entry.getIcon() );

		return renderer;
    }
}
