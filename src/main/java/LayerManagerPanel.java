import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;

/**
 *  This is part of the sidebar that lets the user manage the layers (i.e. move
 *  layers in front of each other or move them to a different place in the list).
 */
public class LayerManagerPanel extends JComponent {

	private Vector areas;
	private OperatorEditorPanel canvasController;
	private LayerListPanel layerList;
	private JScrollPane scrollPane;
	private JPanel contentPanel;

	public void refreshLayers() {
		layerList.refreshLayers();
	}


	/**
	 *  Constructor for the LayerManagerPanel object
	 */
	public LayerManagerPanel(Vector availableOAs, OperatorEditorPanel cp) {
		this.areas = availableOAs;
		this.canvasController = cp;
		setLayout(new BorderLayout());
		// create panel for layers
		layerList = new LayerListPanel(this, areas, cp);
		scrollPane = new JScrollPane( layerList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		// create panel for overlaying help texts
		contentPanel = new JPanel();
		contentPanel.setLayout(new OverlayLayout(contentPanel));
		// add help text body
		if (MainWindow.allowHelpTexts && Preferences.isShowTipsEnabled()) {
			String header = decodeString("");
			String body = decodeString("");
			contentPanel.add(MainWindow.createBodyWithHeader(header, body));
		}
		// add layer list
		contentPanel.add(scrollPane);
		add(BorderLayout.CENTER, contentPanel);
		add(BorderLayout.SOUTH, new ToolBarPanel(this));
	}


	/**
	 * Gets the layerList attribute of the LayerManagerPanel object
	 *
	 * @return    The layerList value
	 */
	public LayerListPanel getLayerList() {
		return layerList;
	}


	// Decodes an obfuscated string constant
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (chars[i] ^ (char) ((((int) i % 5) == 0) ? 43
					: ((((int) i % 5) == 1) ? 18
							: ((((int) i) % 5) == 2) ? 44
									: ((((int) i) % 5) == 3) ? 116
											: 47)));
		}
		return new String(chars);
	}


}
