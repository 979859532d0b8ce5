/*
 * Modal settings form for a WobModel, seeded from the constructor's arguments and the model's
 * display colour. It has width, height, grid-spacing and show-grid inputs. A gfx checkbox appears
 * only under a mode check, and the frame-rate row appears only for a model with no parent. Callers
 * read the results through the getters once the dialog is closed; isCancelled reports whether
 * listener classes set the flag through setCancelled. Closing the window is routed to
 * WobSettingsDialogCloseListener, and the gfx checkbox's state decides whether the colour controls
 * are enabled.
 */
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
	

	private NumberTextField frameRateField ;

	
	private JLabel colorLabel ;
	

	private JButton colorButton ;
	

	private JCheckBox showGridCheckBox ;
	

	/**
	 * Set false in the constructor; only setCancelled changes it.
	 */
	private boolean cancelled;
	

	/**
	 * Always created but added to the panel only under the conditions in the constructor. When
	 * hidden, it keeps the passed virtualScene value, so isGfxSelected still returns that.
	 */
	private JCheckBox gfxCheckBox;
	
	

	public boolean isCancelled() { return cancelled; }	

	/**
	 * The chosen colour lives only in the button's background; no separate field holds it.
	 */
	public Color getButtonColor() { return colorButton.getBackground(); }
	

	/**
	 * When the frame-rate row is hidden (model has a parent), the field still holds the text of
	 * the passed frameRate.
	 */
	public double getFrameRate() { return frameRateField.getDouble(); }
	

	public int getSpacing() { return spacingField.getInteger(); }
	

	public boolean isShowGridSelected() { return showGridCheckBox.isSelected(); }
	

	public Dimension getDimension() {
		int width = widthField.getInteger();
		int height = heightField.getInteger();
		return new Dimension(width, height);
	}
	

	public boolean isGfxSelected() { return gfxCheckBox.isSelected(); }
	

	/**
	 * Checks width, height, spacing and frame rate in that order, returning false at the first
	 * failure. The frame-rate field is checked even when it is not on the panel.
	 */
	public boolean isInputValid()
	{
		if (!widthField.check()) return false;
		if (!heightField.check()) return false;
		if (!spacingField.check()) return false;
		if (!frameRateField.check()) return false;
		return true;
	}

	/**
	 * The colour controls are disabled while the gfx checkbox is selected. This needs colorLabel
	 * and colorButton to exist, which is why the constructor calls it last.
	 */
	public void updateEnabledState()
	{
		colorLabel.setEnabled(!isGfxSelected());
		colorButton.setEnabled(!isGfxSelected());
	}
        final WobModel model;
	

	/**
	 * dimension, gridSize, showGrid, virtualScene and frameRate seed the inputs. wob supplies the
	 * display colour and the parent and gfx tests that decide which rows appear.
	 */
	WobSettingsDialog(WobModel wob, Dimension dimension, int gridSize, boolean showGrid, boolean virtualScene, double frameRate, Frame owner)
	{
		super(owner, true);
                model=wob;
		cancelled = false;
		// The window's close button does nothing by itself; the added close listener handles it
		// instead.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WobSettingsDialogCloseListener(this));
		// One command listener serves the gfx checkbox and the three bottom buttons, told apart by
		// action command.
		DialogCommandListener commandListener = new DialogCommandListener(this);
		setTitle(xorString(""));
		JPanel panel = new JPanel();
		panel.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(10, 10, 10, 10)));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.CENTER, panel);
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(layout);
		// One constraints object is reused for every cell. setConstraints and add copy it, so
		// later changes do not affect components already added.
		constraints.weightx = 0.0D;
		constraints.weighty = 0.0D;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(5, 5, 5, 5);
		JLabel label = new JLabel(xorString(""));
		constraints.gridx = 0;
		constraints.gridy = 0;
		layout.setConstraints(label, constraints);
		panel.add(label);
		widthField = new NumberTextField(7);
		widthField.setType(NumberTextField.TYPE_INTEGER);
		// Width and height accept integers from 1 to 3000.
		widthField.setMin(1.0D);
		widthField.setMax(3000.0D);
		widthField.setText(String.valueOf(dimension.width));
		constraints.gridx = 1;
		// Fields stretch to fill their column; fill is reset to NONE right after so labels keep
		// their natural size.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(widthField, constraints);
		constraints.fill = GridBagConstraints.NONE;
		label = new JLabel(xorString(""));
		constraints.gridx = 0;
		constraints.gridy = 1;
		layout.setConstraints(label, constraints);
		panel.add(label);
		heightField = new NumberTextField(7);
		heightField.setType(NumberTextField.TYPE_INTEGER);
		heightField.setMin(1.0D);
		heightField.setMax(3000.0D);
		heightField.setText(String.valueOf(dimension.height));
		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(heightField, constraints);
		constraints.fill = GridBagConstraints.NONE;
		label = new JLabel(xorString(""));
		constraints.gridx = 0;
		constraints.gridy = 2;
		layout.setConstraints(label, constraints);
		panel.add(label);
		spacingField = new NumberTextField(7);
		spacingField.setType(NumberTextField.TYPE_INTEGER);
		// Spacing accepts integers from 2 to 1000.
		spacingField.setMin(2.0D);
		spacingField.setMax(1000.0D);
		spacingField.setText(String.valueOf(gridSize));
		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(spacingField, constraints);
		constraints.fill = GridBagConstraints.NONE;
		showGridCheckBox = new JCheckBox(xorString(""));
		showGridCheckBox.setSelected(showGrid);
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridy = 3;
		// Checkboxes anchor to the west; the anchor goes back to east at the next label so labels
		// stay right-aligned.
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(showGridCheckBox, constraints);
		panel.add(showGridCheckBox);
		gfxCheckBox = new JCheckBox(xorString(""));
		gfxCheckBox.setSelected(virtualScene);
		gfxCheckBox.setActionCommand(xorString(""));
		gfxCheckBox.addActionListener(commandListener);
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.gridy = 4;
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(gfxCheckBox, constraints);
                // Shown only when the model has a parent, is a gfx operator, and
                // MainWindow.demicronMode is on.
                if(model.getParent()!=null && model.isGfxOperator() && MainWindow.demicronMode) panel.add(gfxCheckBox);
		constraints.anchor = GridBagConstraints.EAST;
		label = new JLabel(xorString(""));
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 5;
		layout.setConstraints(label, constraints);
                // The frame-rate label and field appear only for a model without a parent.
                // Otherwise row 5 stays empty, and GridBagLayout gives it no height.
                if(model.getParent()==null) panel.add(label);
		this.frameRateField = new NumberTextField(7);
		this.frameRateField.setType(NumberTextField.TYPE_DOUBLE);
		// The lower bound keeps the frame rate above zero; the upper bound is 120.
		this.frameRateField.setMin(1.0E-7D);
		this.frameRateField.setMax(120.0D);
		this.frameRateField.setText(String.valueOf(frameRate));
		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(this.frameRateField, constraints);
                if(model.getParent()==null) panel.add(this.frameRateField);
		constraints.fill = GridBagConstraints.NONE;
		colorLabel = new JLabel(xorString(""));
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 6;
		layout.setConstraints(colorLabel, constraints);
		panel.add(colorLabel);
		colorButton = new JButton();
		// Not focusable, so tabbing skips the colour swatch.
		colorButton.setFocusable(false);
		colorButton.setBackground(wob.getDisplayColor());
		colorButton.setBorder(BorderFactory.createRaisedBevelBorder());
		// A preferred width of 0 with horizontal fill lets the column decide the width, while the
		// height stays 20.
		colorButton.setPreferredSize(new Dimension(0, 20));
		// The colour listener reaches this button through getColorButton.
		colorButton.addActionListener(new ColorChooseListener(this));
		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(colorButton, constraints);
		panel.add(colorButton);
		// panel is reused for the bottom button row, separate from the form above.
		panel = new JPanel();
		getContentPane().add(BorderLayout.SOUTH, panel);
		JButton button = new JButton(xorString(""));
		// The first bottom button fires on Enter.
		SwingUtilities.getRootPane(this).setDefaultButton(button);
		panel.add(button);
		button.setActionCommand(xorString(""));
		button.addActionListener(commandListener);
		button = new JButton(xorString(""));
		panel.add(button);
		button.setActionCommand(xorString(""));
		button.addActionListener(commandListener);
		button = new JButton(xorString(""));
		panel.add(button);
		button.setActionCommand(xorString(""));
		button.addActionListener(commandListener);
		// Runs last so the colour controls start out matching the initial gfx selection.
		updateEnabledState();
	}

	/**
	 * Static setter for the listener classes, which cannot reach the private flag directly.
	 */
	static void setCancelled(WobSettingsDialog dialog, boolean cancelled)
    {
		dialog.cancelled = cancelled;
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
