/*
 * Renders MenuEntry2 cell values as the default table label, showing the entry's text and icon and
 * keeping the default selection and focus colouring.
 */
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NamedIconCellRenderer extends DefaultTableCellRenderer
{
	final SelectionTable owner;
	
    // Create a renderer
    public NamedIconCellRenderer( SelectionTable owner )
    {
    	super();
    	this.owner = owner;
    }
    
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
    	// Every value in a column using this renderer must be a MenuEntry2, or this cast fails.
    	MenuEntry2 entry = (MenuEntry2)value;
    	JLabel renderer = (JLabel) super.getTableCellRendererComponent( table, entry.getLabel(), isSelected, hasFocus, row, column );
		renderer.setIcon( entry.getIcon() );

		return renderer;
    }
}
