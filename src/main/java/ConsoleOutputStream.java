final class ConsoleOutputStream extends java.io.OutputStream {
    final PluginHostDialog owner;

	/** Variable to hold the text field. */
	private final javax.swing.JTextArea textArea;

	/**
	 * Constructs a new instance.
	 * 
	 * @param textArea
	 *            The text field to receive incoming data.
	 */

	ConsoleOutputStream(PluginHostDialog outer, final javax.swing.JTextArea textArea) {
        owner = outer;

        this.textArea = textArea;
	}

	/**
	 * Appends the given character to the text field.
	 * 
	 * @param data
	 *            The character to append.
	 * 
	 */
	public void write(final int data) {
		this.textArea.append("" + (char) data);
	}
}
