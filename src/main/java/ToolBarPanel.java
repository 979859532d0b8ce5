/*
 * Builds a 20-pixel-high tool strip with a black line along its lower edge. It places two 16x16
 * icon labels and a text label at fixed pixel positions. Each icon path is joined from three
 * decoded parts using the platform's file separator. getMaximumSize lets the strip grow sideways
 * in its container while its height stays at the preferred value.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays the tool buttons for the LayerManagerPanel.
 *
 * @see LayerManagerPanel
 */
public class ToolBarPanel extends JPanel {
    final LayerManagerPanel host;

    /* Creates a new ToolBarPanel. */
    public ToolBarPanel(LayerManagerPanel host) {
        this.host = host;

        // preset the wanted size
        setPreferredSize(new Dimension(0, 20));

        // draw a border at the panel's lower edge
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));

        // use absolute positioning to display the buttons
        setLayout(null);

        // add & position the buttons
        JLabel newButton = new JLabel(new ImageIcon(new StringBuffer(decodeString("")).append(File.separator)
                                                                                      .append(decodeString(""))
                                                                                      .append(File.separator)
                                                                                      .append(decodeString(""))
                                                                                      .toString()));
        newButton.setToolTipText(decodeString(""));

        // The path parts are joined with File.separator, so the same code builds a valid path on
        // systems with either separator.
        JLabel deleteButton = new JLabel(new ImageIcon(new StringBuffer(decodeString("")).append(File.separator)
                                                                                         .append(decodeString(""))
                                                                                         .append(File.separator)
                                                                                         .append(decodeString(""))
                                                                                         .toString()));
        deleteButton.setToolTipText(decodeString(""));

        // With a null layout nothing sizes the children, so each one needs setBounds. Without it a
        // child keeps zero size and never appears.
        add(newButton);
        newButton.setBounds(2, 1, 16, 16);

        // The delete icon starts at x = 18, which is where the new icon ends (2 + 16), so the two
        // sit edge to edge.
        add(deleteButton);
        deleteButton.setBounds(18, 1, 16, 16);

        // add a text label
        Component label = new JLabel(decodeString(""));
        // The text starts at x = 55, leaving a gap after the delete icon, which ends at 34.
        add(label);
        label.setBounds(55, 1, 100, 16);
    }

    /** Sets the maximum size that can be given to this ToolBarPanel. */
    public Dimension getMaximumSize() {
        // The width of 100000 is effectively unlimited, while the height stays at the preferred
        // 20, so the strip only stretches horizontally.
        return new Dimension(100000, super.getPreferredSize().height);
    }

    /**
     * This uses the same repeating five-key XOR as the other panels, but with this class's own
     * keys.
     */
    private static String decodeString(String str) {
        char[] _data = str.toCharArray();
        int _l = _data.length;

        for (int i = 0; i < _l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 111;
                    break;
            }
            _data[i] = (char) (_data[i] ^ key);
        }

        return new String(_data);
    }
}
