import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 *	Edits the push scene at startup property
 */
class WobCheckProperties extends WobPropertiesPanel
{
	private JCheckBox checkBox;
	final SceneWobProperties sceneProperties;

	/**
	 *	Constructor
	 *
	 *	@param sceneProperties	The Scene Wob Properties object
	 */
	public WobCheckProperties(SceneWobProperties sceneProperties)
	{
		// model
		this.sceneProperties = sceneProperties;

		// jpanel
		Container container = new JPanel();
		setLayout(new FlowLayout());
		add(container);
		container.setLayout(new GridBagLayout());

		// grid bag
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// add a check box for push scene at startup
		gridBagConstraints.insets = new Insets(5,5,5,5);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		checkBox = new JCheckBox(decode(""), SceneWobProperties.isPushSceneAtStartup(sceneProperties));
		container.add(checkBox, gridBagConstraints);
	}

	/**
	 *	apply
	 */
	public void apply(){ SceneWobProperties.setPushSceneAtStartup(sceneProperties,checkBox.isSelected());}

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
					key = 15;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 12;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
