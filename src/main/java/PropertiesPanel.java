import java.util.Vector;

import javax.swing.JComponent;

/**
 * This class defines the abstract class of the property panel.
 * Subclasses must implement all abstract methods.
 */
public abstract class PropertiesPanel extends JComponent {
    public PropertiesDialog propertiesDialog = null;

    /**
     * Returns whether the input of this panel is valid.
     */
    public abstract boolean validateInput();

    /**
     * Applies the internal set property values to the box.
     */
    public abstract void apply();

    /**
     * This method is called when the cancel button is pressed.
     */
    public void cancel() {
    }

    /**
     * This method is called when the dialog is closed.
     */
    public void closed() {
    }

    /**
     * This method is called when the tab of this panel is selected.
     */
    public void selected() {
    }

    /**
     * This method is called when the tab of this panel is deselected.
     */
    public void deselected() {
    }

    /**
     * Shows the help text connected to the selected properties panel.
     */
    public abstract void showHelp();

    /**
     * Returns a vector of additional property panels of a box.
     *
     * @return null, if there are no additional property panels.
     */
    public Vector getAdditionalPanels() {
        return null;
    }

    /**
     * Returns the displayed name in the tabbed pane.
     */
    public abstract String getTabName();
}
