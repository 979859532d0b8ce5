/*
 * Builds a grid form for editing an operator area's position, size, fix point, cursor type,
 * opacity, startup flags and snap setting, and writes the edited values back to a model. Two
 * models are involved: sourceModel decides which rows appear (resizability, the stamp checkbox,
 * snap), while operatorAreaModel supplies the starting values and receives apply. The constructor
 * registers the panel as a named listener, so stateChanged keeps the four number fields in step
 * with the model until closed removes it. apply gathers every widget through the private getters,
 * and the static accessors expose the widgets to other classes in the package.
 */
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 *	Operator Area Properties Panel
 */
public class OperatorAreaProperties extends PropertiesPanel implements NamedChangeListener
{
	//------------------------
	//	layout & widgets
	//------------------------

	private NumberTextField widthField;
	private NumberTextField heightField;
	private NumberTextField xField;
	private NumberTextField yField;
	private JCheckBox enabledCheck;
	private JSlider opacitySlider;
	private JCheckBox activeAtStartupCheck;
	private JCheckBox stampAtStartupCheck;
	/**
	 * Snapshot of the model's area taken once in the constructor to fill the four number fields;
	 * later model changes reach the fields through stateChanged, not through this field.
	 */
	private Rectangle operatorArea;
	private JPanel panel;
	private JComboBox fixPointCombo;
	private JComboBox cursorTypeCombo;
	private JComboBox displayModeCombo;
	private OperatorAreaModel operatorAreaModel;
	/**
	 * Source of the layout decisions and of the snap default; it may be a different object from
	 * operatorAreaModel, which is the one written by apply.
	 */
	final OperatorAreaModel sourceModel;

	/**
	 *	when the model changes so does our panel
	 */
	public void stateChanged(NamedChangeEvent e)
	{
		// Only events with this one name refresh the fields; any other named change is ignored, so
		// the combo boxes, slider and checkboxes are not refreshed here.
		if (e.getName().equals(decode("")))
		{
			// Reads a fresh rectangle from the model rather than the operatorArea field, so the
			// fields show the current area, not the one captured at construction.
			Rectangle operatorArea = operatorAreaModel.getOperatorArea();
			xField.setText(""+operatorArea.x);
			yField.setText(""+operatorArea.y);
			widthField.setText(""+operatorArea.width);
			heightField.setText(""+operatorArea.height);
		}
	}

	/**
	 *	when our panel is closed we remove ourself as a listener from the model
	 */
	public void closed() {
		// Undoes the registration made in the constructor; without it the model would keep this
		// panel as a listener and keep updating its fields after the dialog closes.
		operatorAreaModel.removeNamedChangeListener(this);
	}

	/**
	 *	apply
	 */
	public void apply(){
		// The argument order must match setConfiguration's parameters; each value comes from a
		// getter that converts widget state, e.g. the display mode combo index into the model's
		// mode number.
		operatorAreaModel.setConfiguration(	getOperatorArea(),
											isSnapToGrid(),
											getDisplayMode(),
											isActiveAtStartup(),
											isStampAtStartup(),
											getOpacity(),
											getFixPointIndex(),
											getCursorTypeIndex());}

    /**
     *	help
     */
    public void showHelp()
    {
        MainWindow.showModalMainHelp(propertiesDialog, decode(""));
    }

	/**
	 *	getTabName
	 */
	public String getTabName() { return decode("");}

    /**
     *	Validate
     */
	public boolean validateInput()
	{
		// Stops at the first field whose check fails, so later fields are not checked; width and
		// height carry a minimum of 1, set in the constructor.
		if (!xField.check())
			return false;

		if (!yField.check())
			return false;

		if (!widthField.check())
			return false;

		if (!heightField.check())
			return false;

		return true;
	}

	/**
	 *	get snap to grid
	 */
	private boolean isSnapToGrid()
	{
		return(
			enabledCheck.isSelected()
		);
	}

	/**
	 *	Get Display Mode
	 */
	private int getDisplayMode()
	{
		// Inverse of the mapping used in the constructor: index 0 gives mode 1, index 1 gives mode
		// 3, and index 2 (or any other index) gives mode 2. A model in mode 3 therefore shows
		// index 1 and writes 3 back unchanged.
		int selectedIndex = displayModeCombo.getSelectedIndex();
		if (selectedIndex == 0)
		{
			return 1;
		}
		else if (selectedIndex == 1)
		{
			return 3;
		}
		else
		{
			return 2;
		}
	}

	/**
	 *	get fix point index
	 */
	private int getFixPointIndex()
	{
		return(fixPointCombo.getSelectedIndex());
	}

	/**
	 *	get cursor type index
	 */
	private int getCursorTypeIndex()
	{
		return(cursorTypeCombo.getSelectedIndex());
	}

	/**
	 *	getOperatorArea
	 */
	private Rectangle getOperatorArea()
	{
		// Parses all four fields even when the width or height rows were not added to the form;
		// hidden fields still hold the model's values, so the size is written back as it was.
		int x = Integer.parseInt(xField.getText());
		int y = Integer.parseInt(yField.getText());
		int width = Integer.parseInt(widthField.getText());
		int height = Integer.parseInt(heightField.getText());
		return new Rectangle(x,y,width,height);
	}

	/**
	 *	get active at startup
	 */
	private boolean isActiveAtStartup()
	{
		return activeAtStartupCheck.isSelected();
	}

	/**
	 *	getOpacity
	 */
	private double getOpacity()
	{
		// The slider's range is 0 to 100, so the result is a whole number from 0.0 to 100.0.
		return((double)opacitySlider.getValue());
	}

	/**
	 *	get stamp at startup
	 */
	private boolean isStampAtStartup()
	{
		// The stamp checkbox exists only when the same test passed in the constructor; the test
		// keeps this getter from reading a null field and reports false otherwise.
		if (OperatorAreaModel.isPixelChanger2(sourceModel))
			return (stampAtStartupCheck.isSelected());
		else
			return(false);
	}

	/**
	 *	OperatorAreaProperties: Creates an operator area properties panel.
	 */
	public OperatorAreaProperties(OperatorAreaModel sourceModel, OperatorAreaModel operatorAreaModel)
	{
		this.sourceModel = sourceModel;

		/* labels */
		JLabel xLabel;
		JLabel yLabel;
		JLabel widthLabel;
		JLabel heightLabel;

		/* listener to model */
		operatorAreaModel.addNamedChangeListener(this);
		// Registration happens before the fields exist, so the fields must be built before any
		// named event can reach stateChanged.
		this.operatorAreaModel = operatorAreaModel;

		/* operator area */
		operatorArea = operatorAreaModel.getOperatorArea();

		/* get a listener */
		ResetDimensionsListener resetDimensionsListener = new ResetDimensionsListener(this);

		/* setup a layout */
		Container pane = this;
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
			pane.setLayout(gridbag);
			c.weightx = 0.0;
			c.weighty = 0.0;
			c.insets = new Insets(5,5,5,5);

		/* build the pane */
		xLabel = new JLabel(decode(""));
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			c.fill = GridBagConstraints.NONE;
			pane.add(xLabel,c);

		// Ten columns only set the preferred width; the horizontal fill lets the field stretch
		// with its grid column.
		xField = new NumberTextField(10);
			xField.setType(NumberTextField.TYPE_INTEGER);
			xField.setText(""+operatorArea.x);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			pane.add(xField,c);

		yLabel = new JLabel(decode(""));
			c.gridx = 0;
			c.gridy = 2;
			c.fill = GridBagConstraints.NONE;
			pane.add(yLabel,c);

		yField = new NumberTextField();
			yField.setType(NumberTextField.TYPE_INTEGER);
			yField.setText(""+operatorArea.y);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			pane.add(yField,c);

		widthLabel = new JLabel(decode(""));
			c.gridx = 0;
			c.gridy = 3;
			c.fill = GridBagConstraints.NONE;
			if (sourceModel.isHorizontallyResizable())
				pane.add(widthLabel,c);

		widthField = new NumberTextField();
			widthField.setType(NumberTextField.TYPE_INTEGER);
			// A minimum of 1 makes check reject a zero or negative width; the same rule applies to
			// height.
			widthField.setMin(1.0);
			widthField.setText(""+operatorArea.width);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			if (sourceModel.isHorizontallyResizable())
				pane.add(widthField,c);

		heightLabel = new JLabel(decode(""));
			c.gridx = 0;
			c.gridy = 4;
			c.fill = GridBagConstraints.NONE;
			if (sourceModel.isVerticallyResizable())
				pane.add(heightLabel,c);

		heightField = new NumberTextField();
			heightField.setType(NumberTextField.TYPE_INTEGER);
			heightField.setMin(1.0);
			heightField.setText(""+operatorArea.height);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			// The constraints are stored on the layout here, and the later add without constraints
			// uses those stored values; the reset button below is added the same way.
			gridbag.setConstraints(heightField,c);
			if (sourceModel.isVerticallyResizable())
				pane.add(heightField);

		/* reset dimensions button */
		AbstractButton resetDimensionsButton = new JButton(decode(""));
			resetDimensionsButton.addActionListener(resetDimensionsListener);
			resetDimensionsButton.setActionCommand(decode(""));
			c.gridx = 1;
			c.gridy = 5;
			c.gridwidth = 1;
			gridbag.setConstraints(resetDimensionsButton,c);
			// The reset button appears only when the area can be resized in both directions.
			if (sourceModel.isHorizontallyResizable() && sourceModel.isVerticallyResizable())
				pane.add(resetDimensionsButton);

		JLabel fixPointLabel = new JLabel(decode(""));
			c.gridx = 0;
			c.gridy = 7;
			c.anchor = GridBagConstraints.EAST;
			// The larger top inset opens a gap above the fix point row; the insets go back to 5 on
			// every side right after the combo is added.
			c.insets = new Insets(20,5,5,5);
			c.gridwidth = 1;
			c.fill = GridBagConstraints.NONE;
			pane.add(fixPointLabel,c);

		fixPointCombo = new JComboBox();
			fixPointCombo.addItem(decode(""));
			fixPointCombo.addItem(decode(""));
			// The model's fix point is used directly as an index into the two items, so JComboBox
			// throws IllegalArgumentException for a value below -1 or above 1.
			fixPointCombo.setSelectedIndex(operatorAreaModel.getFixPoint());
			fixPointCombo.setEditable(false);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridwidth = 1;
			c.gridx = 1;
			pane.add(fixPointCombo,c);

		/* reset insets */
		c.insets = new Insets (5,5,5,5);

		/* cursor type */
		JLabel cursorTypeLabel = new JLabel(decode(""));
			c.gridx = 0;
			c.gridy = 8;
			c.fill = GridBagConstraints.NONE;
			pane.add(cursorTypeLabel,c);

		cursorTypeCombo = new JComboBox();
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			cursorTypeCombo.addItem(decode(""));
			// Fifteen items are listed, so the model's cursor type must be an index from 0 to 14
			// (or -1 for no selection); getCursorTypeIndex returns the same index unchanged.
			cursorTypeCombo.setSelectedIndex(operatorAreaModel.getCursorType());
			cursorTypeCombo.setEditable(false);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 1;
			pane.add(cursorTypeCombo,c);

		/* opacity label */
		JLabel opacityLabel = new JLabel(decode(""));
			c.gridx = 0;
			c.gridy = 9;
			c.fill = GridBagConstraints.NONE;
			if (operatorAreaModel.isPixelChanger())
				pane.add(opacityLabel,c);

		/* opacity */
		JPanel opacityPanel = new JPanel();
			opacityPanel.setLayout(new BoxLayout(opacityPanel, BoxLayout.X_AXIS));
			opacityPanel.setBorder(new EmptyBorder(0,0,0,0));

		// The model's opacity is truncated to an int; JSlider throws IllegalArgumentException if
		// that value lies outside 0 to 100.
		opacitySlider = new JSlider(0,100,(int)operatorAreaModel.getOpacity());
			// The listener gets this panel so it can reach the slider through getOpacitySlider and
			// update the border title as the value moves.
			opacitySlider.addChangeListener(new BorderTitleListener(this));
			TitledBorder opacitySliderBorder = new TitledBorder(new EtchedBorder());
				opacitySliderBorder.setTitle(decode("")+opacitySlider.getValue());
			if (operatorAreaModel.isPixelChanger())
				opacitySliderBorder.setTitle(decode("")+opacitySlider.getValue());
			opacitySlider.setBorder(opacitySliderBorder);

		opacityPanel.add(opacitySlider);

			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 1;
			if (operatorAreaModel.isPixelChanger())
			pane.add(opacityPanel,c);

		/* active at startup? */
		JLabel activeAtStartupLabel = new JLabel(decode(""));
			c.gridx = 0;
			c.gridy = 10;
			c.gridwidth = 1;
			c.fill = GridBagConstraints.NONE;
			if (operatorAreaModel.isPixelChanger())
				c.anchor = GridBagConstraints.NORTHEAST;
			else
				c.anchor = GridBagConstraints.EAST;
			pane.add(activeAtStartupLabel,c);

		/* active at startup */
		if (OperatorAreaModel.isPixelChanger2(sourceModel))
		{
			// Both checkboxes go into one bordered panel in the same grid cell;
			// stampAtStartupCheck is created only on this branch and stays null on the other.
			JPanel activeAtStartupPanel = new JPanel();
				activeAtStartupPanel.setLayout(new BoxLayout(activeAtStartupPanel,BoxLayout.Y_AXIS));
				activeAtStartupPanel.setBorder(new CompoundBorder(new EtchedBorder(),new EmptyBorder(5,5,5,5)));
				{
					/* constraints */
					c.fill = GridBagConstraints.HORIZONTAL;
					c.gridx = 1;

					/* add active at startup check */
					activeAtStartupCheck = new JCheckBox(decode(""),operatorAreaModel.isActiveAtStartup());
					stampAtStartupCheck = new JCheckBox(decode(""),operatorAreaModel.isStampAtStartup());
					activeAtStartupPanel.add(activeAtStartupCheck);
					activeAtStartupPanel.add(stampAtStartupCheck);

					/* add the panel */
					pane.add(activeAtStartupPanel,c);
				}
		}
		else
		{
			activeAtStartupCheck = new JCheckBox(decode(""),operatorAreaModel.isActiveAtStartup());
				c.gridx = 1;
				c.fill = GridBagConstraints.NONE;
				c.anchor = GridBagConstraints.WEST;
				c.gridwidth = 1;
				pane.add(activeAtStartupCheck,c);
		}

		/* display mode */
		c.gridx = 0;
		c.gridy = 11;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		displayModeCombo = new JComboBox();
			displayModeCombo.addItem(decode(""));
			displayModeCombo.addItem(decode(""));
			displayModeCombo.addItem(decode(""));
			// Maps mode numbers to indices as 1 to 0, 2 to 2 and 3 to 1; any other mode keeps the
			// selection on the first item added.
			if (operatorAreaModel.getDisplayMode() == 1)
				displayModeCombo.setSelectedIndex(0);
			else if (operatorAreaModel.getDisplayMode() == 2)
				displayModeCombo.setSelectedIndex(2);
			else if (operatorAreaModel.getDisplayMode() == 3)
				displayModeCombo.setSelectedIndex(1);
			displayModeCombo.setEditable(false);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 1;

		/* snap to grid? label */
		JLabel snapToGridLabel = new JLabel(decode(""));
			c.gridx = 0;
			c.gridy = 12;
			c.anchor = GridBagConstraints.EAST;
			c.fill = GridBagConstraints.NONE;
			pane.add(snapToGridLabel,c);

		/* snap to grid */
		enabledCheck = new JCheckBox(decode(""));
			// The starting state comes from sourceModel, although apply sends the result to
			// operatorAreaModel.
			enabledCheck.setSelected(OperatorAreaModel.isSnap(sourceModel));
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.WEST;
			c.gridwidth = 1;
			c.gridx = 1;
			pane.add(enabledCheck,c);
	}

	/**
	 * These package-level getters let other classes, such as the listeners built with this panel,
	 * reach the private widgets.
	 */
	static NumberTextField getXField(OperatorAreaProperties properties)
	{
		return properties.xField;
	}

	static NumberTextField getYField(OperatorAreaProperties properties)
	{
		return properties.yField;
	}

	static NumberTextField getWidthField(OperatorAreaProperties properties)
	{
		return properties.widthField;
	}

	static NumberTextField getHeightField(OperatorAreaProperties properties)
	{
		return properties.heightField;
	}

	static JSlider getOpacitySlider(OperatorAreaProperties properties)
	{
		return properties.opacitySlider;
	}

	static OperatorAreaModel getSourceModel(OperatorAreaProperties properties)
	{
		return properties.sourceModel;
	}

	/**
	 *	xor-decodes a string literal
	 */
	private static String decode(String s)
	{
		// Each character is XORed with a key chosen by its position modulo 5, so the five keys
		// repeat every five characters; running the result through the method again gives the
		// input back.
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 100;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 37;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
