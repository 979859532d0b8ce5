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

	/** Appends the given bytes as the text they encode, so that characters of several bytes stay whole. */
	public void write(final byte[] data, final int offset, final int length) {
		this.textArea.append(new String(data, offset, length));
	}
}
