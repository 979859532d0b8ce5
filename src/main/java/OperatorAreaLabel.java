/*
 * Draws one row of the layer list for an operator area: an icon and name label, an
 * active-at-startup check box and, for pixel-changing areas only, a stamp-at-startup check box.
 * Mouse presses update the wob selection and make this row the drag source of the LayerListPanel.
 * Drags and releases pass points converted into that panel's coordinates, so the panel can draw
 * the drop marker and reorder the layers. Painting shades the row by selection state and adds edge
 * lines based on whether the row is the top or bottom layer. updateFromModel copies the model's
 * name and startup flags into the controls.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class OperatorAreaLabel extends JComponent implements MouseListener,
		MouseMotionListener {

	private OperatorAreaView operatorArea;
	private JLabel nameLabel;
	private JButton colorButton;
	private JCheckBox activeCheckBox;
	private JCheckBox stampCheckBox;

	/**
	 * Gets the operatorArea attribute of the OperatorAreaLabel object
	 *
	 * @return The operatorArea value
	 */
	public OperatorAreaView getOperatorArea() {
		return operatorArea;
	}


	/**
	 * Gets the selected attribute of the OperatorAreaLabel object
	 *
	 * @return The selected value
	 */
	public boolean isAreaSelected() {
		return getOperatorArea().isSelected();
	}


	public void mouseClicked(MouseEvent evt) {
		// Only double clicks act; single clicks are handled through press and release.
		if (evt.getClickCount() >= 2) {
			operatorArea.getWobModel().showProperties(null);
			MainWindow.mainFrame.repaint();
		}
	}


	/**
	 * Gets the layerListPanel attribute of the OperatorAreaLabel object
	 *
	 * @return The layerListPanel value
	 */
	public LayerListPanel getLayerListPanel() {
		// Looked up through the canvas controller's sidebar on every call rather than stored, so
		// it follows whatever list the sidebar currently holds.
		return getCanvasController().getSidebar().getLayerList();
	}


	/**
	 * Gets the currentWobModel attribute of the OperatorAreaLabel object
	 *
	 * @return The currentWobModel value
	 */
	private WobModel getCurrentWobModel() {
		return operatorArea.getWobView().getWob();
	}


	public void mousePressed(MouseEvent evt) {
		// The menu shortcut key differs by platform, so it is read from the toolkit instead of
		// being hard-coded.
		int commandKey = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		if ((evt.getModifiers() & commandKey) == commandKey) {
			getCurrentWobModel().setSelected(!getCurrentWobModel().isSelected());
		}
		else {
			getCurrentWobModel().setSingleSelection();
		}
		getLayerListPanel().setDragSource(this);
		// The list panel finds rows by comparing y positions in its own space, so points must be
		// converted from this row's coordinates before being passed on.
		Point showingPoint = SwingUtilities.convertPoint(this, evt.getPoint(), getLayerListPanel());
		getLayerListPanel().beginDrag(showingPoint);
		// Swing may report the popup trigger on press or on release depending on the platform,
		// which is why both handlers check it.
		if (evt.isPopupTrigger()) {
			getCurrentWobModel().showPopup(evt.getX(), evt.getY(), this);
		}
	}


	public void mouseReleased(MouseEvent evt) {
		Point showingPoint = SwingUtilities.convertPoint(this, evt.getPoint(), getLayerListPanel());
		// The drag ends before the selection changes; endDrag reorders the model list and calls
		// refreshLayers, which rebuilds the rows.
		getLayerListPanel().endDrag(showingPoint);

		int commandKey = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		// Without the shortcut key, the release leaves this wob as the only selected one, whatever
		// the press did.
		if ((evt.getModifiers() & commandKey) != commandKey) {
			getCurrentWobModel().getSelectionManager().clearSelection();
			getCurrentWobModel().setSelected(true);
		}

		if (evt.isPopupTrigger()) {
			getCurrentWobModel().showPopup(evt.getX(), evt.getY(), this);
		}
	}


	public void mouseEntered(MouseEvent evt) { }


	public void mouseExited(MouseEvent evt) { }


	public void mouseDragged(MouseEvent evt) {
		Point showingPoint = SwingUtilities.convertPoint(this, evt.getPoint(), getLayerListPanel());
		getLayerListPanel().updateDrag(showingPoint);
	}


	public void mouseMoved(MouseEvent evt) { }


	/**
	 * Updates name, button color and check boxes from the area's model
	 */
	public void updateFromModel() {
		// The leading space separates the name text from the icon.
		nameLabel.setText(new StringBuffer(" ").append(operatorArea.getModel().getWobModel().getName()).toString());
		Color black = Color.green;
		if (!operatorArea.getModel().isActiveAtStartup()) {
			black = Color.darkGray;
		}
		colorButton.setBackground(black);
		activeCheckBox.setSelected(operatorArea.getModel().isActiveAtStartup());
		// The stamp box exists only for pixel-changing areas, so it is null for the others.
		if (stampCheckBox != null) {
			stampCheckBox.setSelected(operatorArea.getModel().isStampAtStartup());
		}
	}


	/**
	 * Gets the canvasController attribute of the OperatorAreaLabel object
	 *
	 * @return The canvasController value
	 */
	public OperatorEditorPanel getCanvasController() {
		return operatorArea.getCanvasPanel().getDocument();
	}


	public void paint(Graphics g) {
		if (isAreaSelected()) {
			// The colour key is looked up in UIManager's defaults, so the highlight follows the
			// current look and feel.
			g.setColor(javax.swing.UIManager.getColor(decodeString("")));
			// The fixed 3000 by 100 fill is larger than a row is expected to be, and painting is
			// clipped to the component anyway.
			g.fillRect(0, 1, 3000, 100);
		}
		else {
			g.setColor(getLayerListPanel().getBackground());
			g.fillRect(0, 1, 3000, 100);
		}

		// Rows are listed topmost layer first, so every row except the topmost one gets a white
		// line along its upper edge.
		if (getLayerListPanel().getLastArea().getLayerLabel() != this) {
			g.setColor(Color.white);
			g.drawLine(0, 0, 3000, 0);
		}

		// Only the lowest layer, shown last, gets a closing black line at its bottom edge.
		if (getLayerListPanel().getFirstArea().getLayerLabel() == this) {
			g.setColor(Color.black);
			g.drawLine(0, getSize().height - 1, 3000, getSize().height - 1);
		}

		if (isAreaSelected()) {
			nameLabel.setForeground(javax.swing.UIManager.getColor(decodeString("")));
		}
		else {
			nameLabel.setForeground(javax.swing.UIManager.getColor(decodeString("")));
		}
		super.paint(g);
	}


	/**
	 *  Gets the maximumSize attribute of the OperatorAreaLabel object
	 *
	 * @return    The maximumSize value
	 */
	public Dimension getMaximumSize() {
		// BoxLayout honours the maximum size, so each row stretches to the list's width but is
		// never taller than 19 pixels.
		return new Dimension(100000, 19);
	}


	/**
	 *  Constructor for the OperatorAreaLabel object
	 *
	 * @param  area  the operator area this label represents
	 */
	public OperatorAreaLabel(OperatorAreaView area) {
		operatorArea = area;
		setBorder(new EmptyBorder(2, 1, 1, 1));
		setFocusable(false);

		// name label
		nameLabel = new JLabel(new ImageIcon(WobHandler.getSmallImage(operatorArea.getModel().getWobModel().getID())));
		nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		nameLabel.setVerticalAlignment(SwingConstants.CENTER);
		nameLabel.setForeground(Color.black);
		nameLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));

		setOpaque(false);
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, nameLabel);


		JPanel active = new JPanel();
		active.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		active.setOpaque(false);
		active.setLayout(new BorderLayout());

		// active checkbox
		activeCheckBox = new JCheckBox("", getOperatorArea().getModel().isActiveAtStartup());
		// The listener receives this label so it can reach the check box through the static
		// accessors below.
		activeCheckBox.addActionListener(new ActiveAtStartupListener(this));
		activeCheckBox.setBorder(new EmptyBorder(0, 2, 0, 2));
		activeCheckBox.setOpaque(false);
		activeCheckBox.setFocusable(false);
		activeCheckBox.setToolTipText(decodeString(""));
		active.add(BorderLayout.WEST, activeCheckBox);

		if (operatorArea.getModel().isPixelChanger() == true) {
			stampCheckBox = new JCheckBox("", getOperatorArea().getModel().isStampAtStartup());
			stampCheckBox.addActionListener(new StampAtStartupListener(this));
			stampCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
			stampCheckBox.setOpaque(false);
			stampCheckBox.setFocusable(false);
			stampCheckBox.setToolTipText(decodeString(""));
			active.add(BorderLayout.EAST, stampCheckBox);
		}
		else {
			// An empty panel the same size as the active check box keeps the right-hand column the
			// same width in rows without a stamp box.
			JComponent stampPlaceholder = new JPanel();
			stampPlaceholder.setOpaque(false);
			stampPlaceholder.setPreferredSize(activeCheckBox.getPreferredSize());
			active.add(BorderLayout.EAST, stampPlaceholder);
		}
		
		add(BorderLayout.EAST, active);

		// color-panel
		colorButton = new JButton("");
		colorButton.addActionListener(new ShowPropertiesAction(this));
		colorButton.setPreferredSize(new Dimension(14, 14));
		colorButton.setBackground(Color.green);
		colorButton.setOpaque(true);
		colorButton.setFocusable(false);
		// Must run after colorButton is created, because updateFromModel sets its background.
		updateFromModel();

		addMouseListener(this);
		addMouseMotionListener(this);

		setToolTipText(decodeString(""));
	}


	/**
	 * These package-level static accessors give other classes, such as the check box listeners,
	 * the label's controls without public getters.
	 */
	static JCheckBox getActiveCheckBox(OperatorAreaLabel label) {
		return label.activeCheckBox;
	}
	

	static JCheckBox getStampCheckBox(OperatorAreaLabel label) {
		return label.stampCheckBox;
	}
	

	// Decodes an obfuscated string constant
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			// Each character is XORed with one of five values chosen by its index modulo 5, so
			// applying the method twice returns the input, and an empty input gives an empty
			// string.
			chars[i] = (char) (chars[i] ^ (char) ((((int) i % 5) == 0) ? 19
					: ((((int) i % 5) == 1) ? 88 : ((((int) i) % 5) == 2) ? 83 : ((((int) i) % 5) == 3) ? 21 : 114)));
		}
		return new String(chars);
	}


}
