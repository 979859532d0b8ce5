import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class WobNameLabel extends JComponent
{
	private WobView owner;
	private JLabel label;
	
	// set the label text
	public void setLabelText(String text)
	{	
		label.setText(text);	
		updateLayout();
	}
	
	public boolean isFocusable()
	{
		return true;
	}
	
	// update the layout of this object
	public void updateLayout()
	{
		label.setText(owner.getWob().getName());
		setBounds(owner.getLocation().x + 16 - label.getPreferredSize().width / 2, 
				  owner.getLocation().y + 40,
				  getPreferredSize().width, getPreferredSize().height);
		doLayout();
	}
	
	// get the preferred size of the name label
	public Dimension getPreferredSize()
	{
		return(new Dimension(label.getPreferredSize().width + 4, label.getPreferredSize().height));
	}
	
	// replaces the label with a text field to edit the name
	public void startEditing()
	{
		owner.getWob().getSelectionManager().clearSelection();
					
		remove(label);
		
		final JTextField field = new JTextField(owner.getWob().getName());
		
		// update size
		setSize(new Dimension(field.getPreferredSize().width + 10, field.getPreferredSize().height));

		// add the field to this component
		add(BorderLayout.CENTER, field);
		validate();
		doLayout();

		// request focus on the editing component
		field.requestFocus();
		
		// listen for focus changes on the field
		field.addFocusListener(new NameFieldFocusListener(this, field));
		
		field.addActionListener(new FocusParentListener(this));
	}
	
	public WobNameLabel(WobView owner)
	{
		this.owner = owner;
		label = new SelectableAreaLabel(this, "", SwingConstants.CENTER);

		// set new font if the WOB is a data object
		if (this.owner.getWob().isDataObject())
			label.setFont(new Font(label.getFont().getName(), Font.BOLD | Font.ITALIC, label.getFont().getSize()));
			
		label.addMouseListener(new DataEditorMouseListener(this));
		
		// layout the parts
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, label);
	}

	static WobView getOwnerOf(WobNameLabel wobNameLabel)
	{
		return wobNameLabel.owner;
	}

	static JLabel getLabelOf(WobNameLabel wobNameLabel)
	{
		return wobNameLabel.label;
	}
	
	// string encoding routines  
	private static String decode(String enc)
	{
		char[] c = enc.toCharArray();

		int len = c.length;

		for(int i = 0; i < len; i++)
		{
			c[i] = (char)(c[i] ^ mask[i%5]);
		}

		return new String(c);
	}

	private static final int[] mask = new int[] {100, 65, 104, 99, 95};
	
}
