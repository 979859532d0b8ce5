import java.awt.Dimension;

import javax.swing.JMenuItem;

/**
 * Provides an easy way to identify each port menu item in the menu in terms of the respective port that it represents.
 *
 * @see Port
 */
public class PortMenuItem extends JMenuItem {
    // the port index
    private int portIndex;

    // the displayed port
    final Port port;

    /**
     * Creates a menu item for a <code>Port</code>.
     */
    public PortMenuItem(Port port, String text, int portIndex) {
        super(text);
        this.port = port;
        this.portIndex = portIndex;
    }

    public Dimension getPreferredSize() {
        // set the preferred width + 100
        return new Dimension(super.getPreferredSize().width + 100, super.getPreferredSize().height);
    }
}
