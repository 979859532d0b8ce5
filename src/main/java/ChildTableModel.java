/*
 * Table model listing the children of one WobModel in three read-only columns: a MenuEntry2 with
 * the child's name and small icon, the name WobHandler gives for the child's ID, and the child's
 * string representation. The constructor copies the children into a local Vector and registers as
 * a named-change listener on the parent, so later additions and removals arrive through
 * stateChanged and update the rows. dispose must be called to unregister.
 */
import java.util.Collections;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class ChildTableModel extends AbstractTableModel implements
		NamedChangeListener
{
	final SelectionTable owner;
	
	/**
	 * Sorts the local row copy with WobModelComparator on the given column and fires a full table
	 * change, so any row indices held by callers are stale afterwards.
	 */
	public void sortByColumn( int index, boolean ascending )
	{
		WobModelComparator comparator = new WobModelComparator( this, index, ascending );
		Collections.sort( children, comparator );
		fireTableChanged( new TableModelEvent( this ) );
	}
	
	public int indexOfModel( WobModel wob )
	{
		return children.indexOf( wob );
	}
	
	public WobModel getModelAt( int index )
	{
		// Out-of-range indices, including -1 from an empty selection, give null rather than an
		// exception.
		if( index < 0 || index >= children.size() ) return null;
		return (WobModel)children.elementAt( index );
	}
	
	public ChildTableModel( SelectionTable owner, WobModel wobModel )
	{
		super();
		
		this.owner = owner;
		
		columnNames = new String[ 3 ];
		columnNames [ 0 ] = decodeString("");
		columnNames [ 1 ] = decodeString("");
		columnNames [ 2 ] = decodeString("");
		
		this.wobModel = wobModel;
		// A new Vector built from the collection, so sorting reorders this copy and not the
		// parent's own child list.
		children = new Vector<WobModel>( wobModel.getChildren() );
		
		// Register a namechange listener which makes table redraws possible
		wobModel.addNamedChangeListener( this );
	}
	
	public void dispose()
	{
		wobModel.removeNamedChangeListener( this );
	}
	
	public void stateChanged( NamedChangeEvent event )
	{
		// Event names are compared against decoded constants. An added child is appended at the
		// end, so its row is size minus one whatever the current sort order.
		if( event.getName().equals( decodeString("") ) )
		{
			children.addElement( (WobModel)event.getValue() );
			fireTableRowsInserted( children.size() - 1, children.size() - 1 );
		}
		else if( event.getName().equals( decodeString("") ) )
		{
			WobModel child = (WobModel)event.getValue();
			// The index is taken before removal so the deleted row can be reported; a child not in
			// the list fires no event.
			int index = children.indexOf( child );
			children.removeElement( child );
			if( index >= 0 ) fireTableRowsDeleted( index, index );
		}
	}

    public int getColumnCount()
    {
        return 3;
    }

    public int getRowCount()
    {
        return children.size();
    }
    
    public String getColumnName( int c )
    {
        return columnNames[c];
    }
    
    public boolean isCellEditable( int r, int c )
    {
    	return false;
    }
    
	public Object getValueAt( int r, int c )
	{
		WobModel wob = (WobModel)children.elementAt( r );
		
		if( c == 0 )
		{
			ImageIcon icon = new ImageIcon( WobHandler.getSmallImage( wob.getID() ) );
			return new MenuEntry2( owner, wob.getName(), icon );
		}
		else if( c == 1 ) return WobHandler.getName( wob.getID() );
		else return wob.getStringRepresentation();
	}

	// Sets the name of the child in the given row when column 1 is set
	public void setValueAt( Object value, int r, int c )
	{
		if( c == 1 )
		{
			String s = (String)value;
			( (WobModel)children.elementAt( r ) ).setName( s );
		}
	}

    public Class getColumnClass( int columnIndex )
    {
    	// Use the class of the first row's value so the entries get their renderer
        if( getRowCount() == 0 ) return Object.class;
        // Column 0 yields MenuEntry2, so a renderer registered for that class is picked up.
        return getValueAt( 0, columnIndex ).getClass();
    }
    
    private String columnNames[];
    
    private WobModel wobModel;
    private Vector children;

	/**
	 * XORs each character with one of five constants chosen by its index mod 5; applying it twice
	 * returns the input.
	 */
	private static String decodeString( String s )
	{
		char[] c = s.toCharArray();
		int l = c.length;
		for( int i = 0; i < l; i++ )
		{
			switch( i % 5 )
			{
				case 0: c[ i ] ^= 0x61; break;
				case 1: c[ i ] ^= 0x67; break;
				case 2: c[ i ] ^= 0x4a; break;
				case 3: c[ i ] ^= 0x54; break;
				case 4: c[ i ] ^= 0x12; break;
			}
		}
		return new String( c );
	}
}
