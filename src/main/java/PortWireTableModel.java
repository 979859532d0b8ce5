/*
 * Two-column table model of all wires on the ports of one PortBundle, shown as inputs or outputs
 * depending on the inport flag. reload rebuilds the wire list in port order and fires a structure
 * change. For outputs, a row can move up or down only next to a row with the same original source
 * port. After each move, reorderWires writes the new order back into every port's wire list.
 * deleteWire asks for confirmation before calling removeWire.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

class PortWireTableModel extends AbstractTableModel
{
	final ModelTablesPanel owner;
	
	public PortWireTableModel( ModelTablesPanel owner, PortBundle pb, boolean inp )
	{
		super();
		this.owner = owner;
		bundle = pb;
		inport = inp;
		
		columnNames = new String[ 3 ];
		columnNames [ 0 ] = inport ? decodeString("") : decodeString("");
		columnNames [ 1 ] = inport ? decodeString("") : decodeString("");
		
		reload();
	}
	
	public void reload()
	{
		// A fresh Vector on each call, so the rows reflect wires added or removed since the last
		// load.
		wires = new Vector<WireModel>();
		Enumeration e = bundle.getPorts().elements();
		
		while( e.hasMoreElements() )
		{
			Port p = (Port)e.nextElement();
			
			Enumeration f =  p.getAllWires().elements();
			
			while( f.hasMoreElements() )
			{
				WireModel wm = (WireModel)f.nextElement();
				wires.addElement( wm );
			}
		}
		
		// A structure change rather than a data change, so the table also re-reads column names
		// and classes.
		fireTableStructureChanged();
	}
	
	public void reorderWires()
	{
		// Input wires are never reordered.
		if( inport ) return;
    	
    	Enumeration e = bundle.getPorts().elements();
    	while( e.hasMoreElements() )
    	{
    		Vector v = ( (Port)e.nextElement() ).getAllWires();
    		Enumeration f = wires.elements();
    		while( f.hasMoreElements() )
    		{
    			WireModel wm = (WireModel)f.nextElement();
    			// Each of this port's wires that is found in the rows is moved to the end of the
    			// Vector returned by getAllWires, in row order. Example: port wires a, b, c with
    			// rows c, a, b gives a, b, c, then b, c, a, then c, a, b.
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
        return 2;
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
    	// Only output wires move, and only when the row above shares the same original source
    	// port, so each port's wires stay grouped.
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
     * The caller must have checked canMoveUp; for index 0 the insert at -1 throws.
     */
    public void moveUp( int index )
    {
    	Object o = wires.elementAt( index );
    	wires.removeElementAt( index );
    	wires.insertElementAt( o, index - 1 );
    	
		reorderWires();
		fireTableStructureChanged();
    }
    
    /**
     * The caller must have checked canMoveDown; for the last row the insert lands past the end and
     * throws.
     */
    public void moveDown( int index )
    {
    	Object o = wires.elementAt( index );
    	wires.removeElementAt( index );
    	wires.insertElementAt( o, index + 1 );
    	
		reorderWires();
		fireTableStructureChanged();
    }
    
    public void deleteWire( int index )
    {
		// Returns with nothing changed unless the user picks Yes; the row list is not reloaded
		// here.
		if( JOptionPane.showConfirmDialog( MainWindow.mainFrame, decodeString(""), decodeString(""), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ) != JOptionPane.YES_OPTION ) return;

    	( (WireModel)wires.elementAt( index ) ).removeWire();
    }
    
	public Object getValueAt( int r, int c )
	{
		WireModel wm = ( (WireModel)wires.elementAt( r ) );
		
		// A port's argument name is only added when its arg ID is nonzero, and is looked up
		// through WobHandler.
		String sourceArg = wm.getSourcePort().getArgID() == 0 ? "" : decodeString("") + WobHandler.getName( wm.getSourcePort().getArgID() ) + ""; 
		String targetArg = wm.getTargetPort().getArgID() == 0 ? "" : decodeString("") + WobHandler.getName( wm.getTargetPort().getArgID() ) + "";
		
		if( c == 0 )
		{
			if( inport )
			{
				return " " + wm.getTargetPort().getFullName() + targetArg;
			}
			else
			{
				// An output row below another row from the same source port shows a blank first
				// cell, so the source name appears once per group.
				if( canMoveUp( r ) ) return "";
				return " " + wm.getSourcePort().getFullName() + sourceArg;
			}
		}
		else
		{
			WobModel wb;
			String title;
			ImageIcon icon;
			
			// The second column names the wob at the other end and shows its small icon. For
			// outputs, the path is prefixed when the source wob is not the bundle's own model. For
			// inputs, it is prefixed when the source wob has a different parent from the bundle's
			// model.
			if( !inport )
			{
				wb = wm.getTargetWob();
				title = wb.getName();
				
				// Display some path information
				if( wm.getSourceWob() != bundle.getWobModel() )
				{
					title = wb.getPath() + title;
				}
				
				title += "" + wm.getTargetPort().getFullName() + targetArg;
				icon = new ImageIcon( WobHandler.getSmallImage( wm.getTargetWob().getID() ) );
			}
			else
			{
				wb = wm.getSourceWob();
				title = wb.getName();
				
				// Display some path information
				if( wm.getSourceWob().getParent() != bundle.getWobModel().getParent() )
				{
					title = wb.getPath() + title;
				}
				
				title += "" + wm.getSourcePort().getFullName() + sourceArg;
				icon = new ImageIcon( WobHandler.getSmallImage( wm.getSourceWob().getID() ) );
			}
			return new MenuEntry( owner, title, icon );
		}
	}
	
    /**
     * Reads row 0, so at least one wire must be present when this is called.
     */
    public Class getColumnClass( int columnIndex )
    {
    	// Use the class of the first row's value so the entries get their renderer
        return getValueAt( 0, columnIndex ).getClass();
    }
    
    private String columnNames[];
    
    private PortBundle bundle;
    private Vector wires;
    private boolean inport;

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
				case 0: c[ i ] ^= 0x7c; break;
				case 1: c[ i ] ^= 0x5b; break;
				case 2: c[ i ] ^= 0x76; break;
				case 3: c[ i ] ^= 0x50; break;
				case 4: c[ i ] ^= 0x41; break;
			}
		}
		return new String( c );
	}
}
