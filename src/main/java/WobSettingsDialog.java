import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

class WobSettingsDialog extends JDialog
{
			
	private NumberTextField heightField;

	private NumberTextField widthField;

	private NumberTextField spacingField;
	

	private NumberTextField intervalField ;

	
	private JLabel colorLabel ;
	

	private JButton colorButton ;
	

	private JCheckBox flagCheckBox ;
	

	private boolean cancelled;
	

	private JCheckBox gfxCheckBox;
	
	

	public boolean isCancelled() { return cancelled; }	

	public Color getButtonColor() { return colorButton.getBackground(); }
	

	public double getIntervalValue() { return intervalField.getDouble(); }
	

	public int getSpacing() { return spacingField.getInteger(); }
	

	public boolean isFlagSelected() { return flagCheckBox.isSelected(); }
	

	public Dimension getDimension() {
		int i = widthField.getInteger();
		int j = heightField.getInteger();
		return new Dimension(i, j);
	}
	

	public boolean isGfxSelected() { return gfxCheckBox.isSelected(); }
	

	public boolean isInputValid()
	{
		if (!widthField.check()) return false;
		if (!heightField.check()) return false;
		if (!spacingField.check()) return false;
		if (!intervalField.check()) return false;
		return true;
	}

	public void updateEnabledState()
	{
		colorLabel.setEnabled(!isGfxSelected());
		colorButton.setEnabled(!isGfxSelected());
	}
        final WobModel model;
	

	WobSettingsDialog(WobModel argWobViewer, Dimension argDimension, int argInt1, boolean paramBoolean1, boolean paramBoolean2, double argDouble, Frame paramFrame)
	{
		super(paramFrame, true);
                model=argWobViewer;
		cancelled = false;
		setDefaultCloseOperation(0);
		addWindowListener(new WobSettingsDialogCloseListener(this));
		DialogCommandListener localDialogCommandListener = new DialogCommandListener(this);
		setTitle(xorString(""));
		JPanel localContentPane = new JPanel();
		localContentPane.setBorder(new CompoundBorder(new BevelBorder(0), new EmptyBorder(10, 10, 10, 10)));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.CENTER, localContentPane);
		GridBagLayout localGridBagLayout = new GridBagLayout();
		GridBagConstraints localGridBagConstraints = new GridBagConstraints();
		localContentPane.setLayout(localGridBagLayout);
		localGridBagConstraints.weightx = 0.0D;
		localGridBagConstraints.weighty = 0.0D;
		localGridBagConstraints.anchor = 13;
		localGridBagConstraints.insets = new Insets(5, 5, 5, 5);
		JLabel localJLabel = new JLabel(xorString(""));
		localGridBagConstraints.gridx = 0;
		localGridBagConstraints.gridy = 0;
		localGridBagLayout.setConstraints(localJLabel, localGridBagConstraints);
		localContentPane.add(localJLabel);
		widthField = new NumberTextField(7);
		widthField.setType(NumberTextField.TYPE_INTEGER);
		widthField.setMin(1.0D);
		widthField.setMax(3000.0D);
		widthField.setText(String.valueOf(argDimension.width));
		localGridBagConstraints.gridx = 1;
		localGridBagConstraints.fill = 2;
		localContentPane.add(widthField, localGridBagConstraints);
		localGridBagConstraints.fill = 0;
		localJLabel = new JLabel(xorString(""));
		localGridBagConstraints.gridx = 0;
		localGridBagConstraints.gridy = 1;
		localGridBagLayout.setConstraints(localJLabel, localGridBagConstraints);
		localContentPane.add(localJLabel);
		heightField = new NumberTextField(7);
		heightField.setType(NumberTextField.TYPE_INTEGER);
		heightField.setMin(1.0D);
		heightField.setMax(3000.0D);
		heightField.setText(String.valueOf(argDimension.height));
		localGridBagConstraints.gridx = 1;
		localGridBagConstraints.fill = 2;
		localContentPane.add(heightField, localGridBagConstraints);
		localGridBagConstraints.fill = 0;
		localJLabel = new JLabel(xorString(""));
		localGridBagConstraints.gridx = 0;
		localGridBagConstraints.gridy = 2;
		localGridBagLayout.setConstraints(localJLabel, localGridBagConstraints);
		localContentPane.add(localJLabel);
		spacingField = new NumberTextField(7);
		spacingField.setType(NumberTextField.TYPE_INTEGER);
		spacingField.setMin(2.0D);
		spacingField.setMax(1000.0D);
		spacingField.setText(String.valueOf(argInt1));
		localGridBagConstraints.gridx = 1;
		localGridBagConstraints.fill = 2;
		localContentPane.add(spacingField, localGridBagConstraints);
		localGridBagConstraints.fill = 0;
		flagCheckBox = new JCheckBox(xorString(""));
		flagCheckBox.setSelected(paramBoolean1);
		localGridBagConstraints.gridx = 1;
		localGridBagConstraints.gridwidth = 1;
		localGridBagConstraints.gridy = 3;
		localGridBagConstraints.anchor = 17;
		localGridBagLayout.setConstraints(flagCheckBox, localGridBagConstraints);
		localContentPane.add(flagCheckBox);
		gfxCheckBox = new JCheckBox(xorString(""));
		gfxCheckBox.setSelected(paramBoolean2);
		gfxCheckBox.setActionCommand(xorString(""));
		gfxCheckBox.addActionListener(localDialogCommandListener);
		localGridBagConstraints.gridx = 1;
		localGridBagConstraints.gridwidth = 1;
		localGridBagConstraints.gridy = 4;
		localGridBagConstraints.anchor = 17;
		localGridBagLayout.setConstraints(gfxCheckBox, localGridBagConstraints);
                if(model.getParent()!=null && model.isGfxOperator() && MainWindow.demicronMode) localContentPane.add(gfxCheckBox);
		localGridBagConstraints.anchor = 13;
		localJLabel = new JLabel(xorString(""));
		localGridBagConstraints.gridwidth = 1;
		localGridBagConstraints.gridx = 0;
		localGridBagConstraints.gridy = 5;
		localGridBagLayout.setConstraints(localJLabel, localGridBagConstraints);
                if(model.getParent()==null) localContentPane.add(localJLabel);
		this.intervalField = new NumberTextField(7);
		this.intervalField.setType(NumberTextField.TYPE_DOUBLE);
		this.intervalField.setMin(1.0E-7D);
		this.intervalField.setMax(120.0D);
		this.intervalField.setText(String.valueOf(argDouble));
		localGridBagConstraints.gridx = 1;
		localGridBagConstraints.fill = 2;
		localGridBagLayout.setConstraints(this.intervalField, localGridBagConstraints);
                if(model.getParent()==null) localContentPane.add(this.intervalField);
		localGridBagConstraints.fill = 0;
		colorLabel = new JLabel(xorString(""));
		localGridBagConstraints.gridwidth = 1;
		localGridBagConstraints.gridx = 0;
		localGridBagConstraints.gridy = 6;
		localGridBagLayout.setConstraints(colorLabel, localGridBagConstraints);
		localContentPane.add(colorLabel);
		colorButton = new JButton();
		colorButton.setFocusable(false);
		colorButton.setBackground(argWobViewer.getDisplayColor());
		colorButton.setBorder(BorderFactory.createRaisedBevelBorder());
		colorButton.setPreferredSize(new Dimension(0, 20));
		colorButton.addActionListener(new ColorChooseListener(this));
		localGridBagConstraints.gridx = 1;
		localGridBagConstraints.fill = 2;
		localGridBagLayout.setConstraints(colorButton, localGridBagConstraints);
		localContentPane.add(colorButton);
		localContentPane = new JPanel();
		getContentPane().add(BorderLayout.SOUTH, localContentPane);
		JButton localJButton = new JButton(xorString(""));
		SwingUtilities.getRootPane(this).setDefaultButton(localJButton);
		localContentPane.add(localJButton);
		localJButton.setActionCommand(xorString(""));
		localJButton.addActionListener(localDialogCommandListener);
		localJButton = new JButton(xorString(""));
		localContentPane.add(localJButton);
		localJButton.setActionCommand(xorString(""));
		localJButton.addActionListener(localDialogCommandListener);
		localJButton = new JButton(xorString(""));
		localContentPane.add(localJButton);
		localJButton.setActionCommand(xorString(""));
		localJButton.addActionListener(localDialogCommandListener);
		updateEnabledState();
	}

	static void setCancelled(WobSettingsDialog dialog, boolean b)
    {
		dialog.cancelled = b;
    }

	static JButton getColorButton(WobSettingsDialog dialog)
	{
		return dialog.colorButton;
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
                    m = 4;
                    break;
                case 1: 
                    m = 77;
                    break;
                case 2: 
                    m = 40;
                    break;
                case 3: 
                    m = 72;
                    break;
                default: 
                    m = 92;
            }
            arrayOfChar[k] = ((char)(c ^ m));
        }
        return new String(arrayOfChar);
    }    
}
