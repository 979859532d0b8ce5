/*
 * Sends the plugin maker frame's menu and button commands to PluginMakerFrame's static do*
 * operations. Commands are compared one by one against decoded strings in an else-if chain, so the
 * first match wins and unmatched commands do nothing. Two separate commands both just refresh the
 * enabled state. The install command builds the plugin zip into a file under a decoded folder,
 * installs it through WobHandler, and then tells the user.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

class MenuActionListener implements ActionListener {
	final PluginMakerFrame owner;

	MenuActionListener(PluginMakerFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		// The first two commands share a handler, so both only re-evaluate which controls are
		// enabled.
		if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doUpdateEnabledState(owner);
		} else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doUpdateEnabledState(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doBrowseIconFile(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			MainWindow.showMainHelp(decode("")) ;
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doBrowseBobFile(owner);
		}
		else if (evt.getActionCommand().equals( decode("")   )   )   {
			PluginMakerFrame.doBrowseUiFile(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doBrowseGuiFile(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doBrowseGfxOpFile(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doExitWindow(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			// Passes null as the target file, unlike the install branch below, which passes an
			// explicit file.
			PluginMakerFrame.doBuildPluginZip(owner, null);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doSaveAsNewProject(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doAddDeps(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doRemoveDep(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doAddAppletDeps(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doRemoveAppletDep(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			// The file argument is null here, so doLoadSaveFile gets no preset file.
			PluginMakerFrame.doLoadSaveFile(owner, null);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doWriteSaveFile(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			// The folder and file name are joined with the platform's File.separator.
			File userIndex = new File(decode("") + File.separator + decode(""));
			PluginMakerFrame.doBuildPluginZip(owner, userIndex);
			String installDirectory = decode("");
			// Installation runs only after doBuildPluginZip has returned, and the information
			// message appears only after both calls come back on this thread.
			WobHandler.installPluginObject(userIndex, installDirectory);
			JOptionPane.showMessageDialog(MainWindow.mainFrame, decode(""), decode(""),
					JOptionPane.INFORMATION_MESSAGE);
		}
		else if (evt.getActionCommand().equals(decode(""))   ) {
			PluginMakerFrame.doInstallAllPlugins(owner);
		}
		else if (evt.getActionCommand().equals(decode("")))  {
			PluginMakerFrame.doWriteIndexFile(owner);
		}
	}

	/**
	 * XORs each char with one of five keys chosen by its index mod 5; the transform is its own
	 * inverse.
	 */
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
