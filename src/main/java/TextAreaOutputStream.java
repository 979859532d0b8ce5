final class TextAreaOutputStream extends java.io.OutputStream {
    /** Variable to hold the text field. */
    private final javax.swing.JTextArea textArea;

    /**
     * Constructs a new instance.
     * 
     * @param textArea
     *                     The text field to receive incoming data.
     */

    TextAreaOutputStream(final javax.swing.JTextArea textArea) {
        this.textArea = textArea;
    }

    /**
     * Appends the given character to the text field.
     * 
     * @param data
     *                 The character to append.
     */

    public void write(final int data) {
        this.textArea.append("" + (char) data);
    }
}
