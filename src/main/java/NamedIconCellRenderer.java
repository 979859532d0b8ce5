import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NamedIconCellRenderer extends DefaultTableCellRenderer
{
	final SelectionTable owner;
	
    // Create a renderer
    public NamedIconCellRenderer( SelectionTable o )
    {
    	super();
    	owner = o;
    }
    
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
    	MenuEntry2 e = (MenuEntry2)value;
    	JLabel renderer = (JLabel) super.getTableCellRendererComponent( table, e.getLabel(), isSelected, hasFocus, row, column );
		renderer.setIcon( e.getIcon() );

		return renderer;
    }
}
