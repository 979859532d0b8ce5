import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 *	Edits the name and the comment of a wob.
 */
final class WobNameProperties extends PropertiesPanel
{
	/**
	 *	Model
	 */
	final WobModel model;

	/**
	 *	Name Field
	 */
	private final JTextField nameField;

	/**
	 *	Comment Area
	 */
	private final JTextArea commentArea;

	/**
	 *	Wob Name Properties
	 *
	 *	@param model		the model
	 *	@param nameField	the name field
	 *	@param commentArea	the comment area
	 */
	WobNameProperties(WobModel model, JTextField nameField, JTextArea commentArea)
	{
		this.model = model;
		this.nameField = nameField;
		this.commentArea = commentArea;
	}

	/**
	 *	apply
	 */
	public void apply()
	{
		model.setName(nameField.getText().trim());
		model.setComment(commentArea.getText().trim());
	}

    /**
     *	help
     */
    public void showHelp()
    {
        MainWindow.showModalMainHelp(propertiesDialog, decode(""));
    }

	/**
	 *	get tab name
	 */
	public String getTabName(){return decode("");}

	/**
	 *	validate
	 */
	public boolean validateInput()
	{
		if (nameField.getText().trim().equals(""))
		{
			JOptionPane.showMessageDialog(
				propertiesDialog,
				decode(""),
				decode(""),
				JOptionPane.ERROR_MESSAGE
			);
			nameField.requestFocus();
			return(false);
		}
		return(true);
	}

	/**
	 *	xor-decodes a string literal
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 82;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
