/*
 * Five-column table model for a port comparison dialog, showing the source port, source argument,
 * a fixed icon, target and target argument for every wire of a PortBundle. Moving and hiding rows
 * changes only the in-memory lists. reorderWires applies them: it calls removeWire on every hidden
 * wire, then writes the row order back into each port's wire list. Moves do not call reorderWires
 * themselves, so the caller decides when the edits take effect.
 */
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

class WireTableModel extends AbstractTableModel
{
	final PortComparisonDialog owner;
	
	public WireTableModel( PortComparisonDialog owner, PortBundle pb )
	{
		super();
		this.owner = owner;
		columnNames = new String[ 5 ];
		columnNames[ 0 ] = decodeString("");
		columnNames[ 1 ] = decodeString("");
		columnNames[ 2 ] = "";
		columnNames[ 3 ] = decodeString("");
		columnNames[ 4 ] = decodeString("");
		
		// Icon shown in column 2 of every row, loaded from a path of three decoded parts joined by
		// File.separator.
		icon = new ImageIcon( new StringBuffer(decodeString("")).append( File.separator ).append(decodeString("")).append( File.separator ).append(decodeString("")).toString() );
		
		hiddenWires = new Vector<WireModel>();
		bundle = pb;
		wires = new Vector<WireModel>();
		
		// Collect the wires of all ports; the direction is taken from the ports
		Enumeration e = pb.getPorts().elements();
		
		while( e.hasMoreElements() )
		{
			Port p = (Port)e.nextElement();
			
			// Overwritten for each port, so the flag ends up as the direction of the last port
			// enumerated; with no ports it stays false.
			inport = p.isInport();
			Enumeration f =  p.getAllWires().elements();
			while( f.hasMoreElements() )
			{
				WireModel wm = (WireModel)f.nextElement();
				wires.addElement( wm );
			}
		}
	}
	
	public void reorderWires()
	{
    	// Remove superflous wires...
        Enumeration e = hiddenWires.elements();
        // Hidden wires are no longer in the rows, so the reordering loop below never touches them.
        while( e.hasMoreElements() )
        {
        	WireModel wm = (WireModel)e.nextElement();
        	wm.removeWire();
        }

    	e = bundle.getPorts().elements();
    	while( e.hasMoreElements() )
    	{
    		Vector v = ( (Port)e.nextElement() ).getAllWires();
    		Enumeration f = wires.elements();
    		while( f.hasMoreElements() )
    		{
    			WireModel wm = (WireModel)f.nextElement();
    			// Each matching wire is moved to the end of the port's Vector in row order,
    			// leaving the port's wires in the same relative order as the rows.
    			if( v.contains( wm ) )
    			{
    				v.removeElement( wm );
    				v.insertElementAt( wm, v.size() );
    			}
    		}
    	}
	}
	
    public int getColumnCount()
    {
        return 5;
    }

    public int getRowCount()
    {
        return wires.size();
    }
    
    public String getColumnName( int c )
    {
        return columnNames[c];
    }
    
    public boolean canMoveUp( int index )
    {
    	// Only output wires move, and only next to a row sharing the same original source port.
    	if( inport ) return false;
    	
    	WireModel wm = (WireModel)wires.elementAt( index );
    	
    	// This model is the top-most already ...
    	if( wires.firstElement() == wm ) return false;
    	
    	WireModel neighbour = (WireModel)wires.elementAt( wires.indexOf( wm ) - 1 );
    	
    	if (neighbour.getSourcePort().getOriginal() == wm.getSourcePort().getOriginal())
    		return true;
    	else
    		return false;
    	
    }
    
    public boolean canMoveDown( int index )
    {
    	if( inport ) return false;
    	
    	WireModel wm = (WireModel)wires.elementAt( index );
    	
    	// This model is the bottom-most already ...
    	if( wires.lastElement() == wm ) return false;
    	
    	WireModel neighbour = (WireModel)wires.elementAt( wires.indexOf( wm ) + 1 );
    	
    	if (neighbour.getSourcePort().getOriginal() == wm.getSourcePort().getOriginal())
    		return true;
    	else
    		return false;
    }
    
    /**
     * Needs a prior canMoveUp check. Only the row order changes here; the ports see it at the next
     * reorderWires.
     */
    public void moveUp( int index )
    {
    	Object o = wires.elementAt( index );
    	wires.removeElementAt( index );
    	wires.insertElementAt( o, index - 1 );
    	
		fireTableStructureChanged();
    }
    
    public void moveDown( int index )
    {
    	Object o = wires.elementAt( index );
    	wires.removeElementAt( index );
    	wires.insertElementAt( o, index + 1 );
    	
		fireTableStructureChanged();
    }
    
    /**
     * Moves the wire from the rows into hiddenWires; removeWire is called on it only when
     * reorderWires runs.
     */
    public void hideWire( int index )
    {
    	hiddenWires.addElement( wires.elementAt( index ) );
    	wires.removeElementAt( index );
    	fireTableStructureChanged();
    }
    
	public Object getValueAt( int r, int c )
	{
		WireModel wm = ( (WireModel)wires.elementAt( r ) );
		
		String sourceArg = wm.getSourcePort().getArgID() == 0 ? "" : ( "" + WobHandler.getName( wm.getSourcePort().getArgID() ) + "" ); 
		String targetArg = wm.getTargetPort().getArgID() == 0 ? "" : ( "" + WobHandler.getName( wm.getTargetPort().getArgID() ) + "" );
		
		// For inputs, column 0 gives the source wob name, prefixed with its path when its parent
		// differs from the bundle model's parent, followed by the source port name. For outputs,
		// all rows after the first of a same-source group are blank.
		if( c == 0 )
		{
			if( inport )
			{
				String wb = wm.getSourceWob().getName();
				
				// Display some path information
				if( wm.getSourceWob().getParent() != bundle.getWobModel().getParent() )
				{
					wb = wm.getSourceWob().getPath() + wb;
				}
				
				return wb + "" + wm.getSourcePort().getFullName();
			}
			else
			{
				if( canMoveUp( r ) ) return "";
				return wm.getSourcePort().getFullName();
			}
		}
		else if( c == 1 )
		{
			return sourceArg;
		}
		else if( c == 2 ) return icon;
		else if( c == 3 )
		{
			// For outputs, column 3 gives the target wob name, with its path added when the source
			// wob is not the bundle's own model. For inputs, it gives only the target port name.
			if( !inport )
			{
				String wb = wm.getTargetWob().getName();
				
				// Display some path information
				if( wm.getSourceWob() != bundle.getWobModel() )
				{
					wb = wm.getTargetWob().getPath() + wb;
				}
				
				return wb + "" + wm.getTargetPort().getFullName();
			}
			else return wm.getTargetPort().getFullName();
		}
		// Column 4, and any higher index, gives the target argument.
		return targetArg;
	}
	
    public Class getColumnClass( int columnIndex )
    {
    	// Use the class of the first row's value so icons are rendered as such
        if( getRowCount() == 0 ) return Object.class;
        return getValueAt( 0, columnIndex ).getClass();
    }

    private String columnNames[];
    
    private PortBundle bundle;
    private Vector wires;
    private boolean inport;
    private ImageIcon icon;
    private Vector hiddenWires;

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
				case 0: c[ i ] ^= 0x64; break;
				case 1: c[ i ] ^= 0x63; break;
				case 2: c[ i ] ^= 0x61; break;
				case 3: c[ i ] ^= 0x1f; break;
				case 4: c[ i ] ^= 0x41; break;
			}
		}
		return new String( c );
	}
}
