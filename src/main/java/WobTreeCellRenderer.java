/*
 * Tree cell renderer that keeps the default look for ordinary nodes. For nodes holding a WobModel,
 * it replaces the icon according to the model's type. Every value is cast to
 * DefaultMutableTreeNode, so the tree must be built from such nodes.
 */
import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class WobTreeCellRenderer extends DefaultTreeCellRenderer
{
	final ProjectView owner;
	
	public WobTreeCellRenderer( ProjectView o )
	{
		super();
		owner = o;
	}
	
	public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus)
	{
		// Use the default rendering when no WobModels are involved
		if( !( ( (DefaultMutableTreeNode)value ).getUserObject() instanceof WobModel ) )
		{
			return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
		}
		
		// The default component is built first, so selection colours, text and focus come from
		// DefaultTreeCellRenderer and only the icon is replaced.
		JLabel renderer = (JLabel) super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
		
		WobModel wb = (WobModel)( (DefaultMutableTreeNode)value ).getUserObject();
		
		// SCENE and FOLDER models take the two images from ProjectView; every other type loads an
		// image from a path of three decoded parts joined by File.separator. A new ImageIcon is
		// created on every call, so icons are rebuilt each time a row is painted.
		if( wb.getType() == WobModel.SCENE ) renderer.setIcon( new ImageIcon( ProjectView.getFolderImage() ) );
		else if( wb.getType() == WobModel.FOLDER ) renderer.setIcon( new ImageIcon( ProjectView.getLeafImage() ) );
		else renderer.setIcon( new ImageIcon( new StringBuffer( decodeString("") ).append( File.separator ).append( decodeString("") ).append( File.separator ).append( decodeString("") ).toString() ) );

		return renderer;
	}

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
				case 0: c[ i ] ^= 0x5e; break;
				case 1: c[ i ] ^= 0x15; break;
				case 2: c[ i ] ^= 0x2e; break;
				case 3: c[ i ] ^= 0x49; break;
				case 4: c[ i ] ^= 0x0c; break;
			}
		}
		return new String( c );
	}
}
