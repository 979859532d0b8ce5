import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

class MenuActionListener implements ActionListener {
	final PluginMakerFrame owner;

	MenuActionListener(PluginMakerFrame owner_) {
		owner = owner_;
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.refreshControls(owner);
		} else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.refreshControls(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.browseIconFileStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			WF.showMainHelp(decode("")) ;
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.browseBobFileStatic(owner);
		}
		else if (evt.getActionCommand().equals( decode("")   )   )   {
			PluginMakerFrame.browseUiFileStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.browseGuiFileStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.browseGfxOpFileStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.exitWindowStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.buildPluginZipStatic(owner, null);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.saveAsNewProjectStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.addDepsStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.removeDepStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.addAppletDepsStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.removeAppletDepStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.loadSaveFileStatic(owner, null);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.writeSaveFileStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			File userIndex = new File(decode("") + File.separator + decode(""));
			PluginMakerFrame.buildPluginZipStatic(owner, userIndex);
			String installDirectory = decode("");
			WobHandler.installPluginObject(userIndex, installDirectory);
			JOptionPane.showMessageDialog(WF.mainFrame, decode(""), decode(""),
					JOptionPane.INFORMATION_MESSAGE);
		}
		else if (evt.getActionCommand().equals(decode(""))   ) {
			PluginMakerFrame.installAllPluginsStatic(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.writeIndexFileStatic(owner);
		}
	}

	private static String decode(String s) {
		char[] code = s.toCharArray();
		int passLength = code.length;
		for (int i = 0; i < passLength; i++) {
			int y = i;
			char c = code[y];
			int p = i % 5;
			int k;
			switch (p) {
			case 0:
				k = 107;
				break;
			case 1:
				k = 19;
				break;
			case 2:
				k = 24;
				break;
			case 3:
				k = 81;
				break;
			default:
				k = 100;
				break;
			}

			c ^= k;
			code[y] = c;
		}

		return new String(code);
	}
}
