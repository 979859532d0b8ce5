import javax.swing.JTextArea;

final class ClearTextAction implements java.awt.event.ActionListener {
    final PluginHostDialog owner;

    /** Field to hold the cleared text field. */
    private final JTextArea textArea;

    /**
     * Constructs a new instance.
     * 
     * @param textArea
     *                     The text field to be cleared.
     */

    ClearTextAction(PluginHostDialog outer, final JTextArea textArea) {
        owner = outer;

        this.textArea = textArea;
    }

    /**
     * Handle an <code>ActionEvent</code> by wiping the text field.
     * 
     * @param actionEvent
     *                        The related action event.
     */

    public void actionPerformed(final java.awt.event.ActionEvent actionEvent) {
        this.textArea.setText("");
    }
}
