/*
 * Describes one plug-in during an update check. The constructor compares the version listed
 * remotely under the file name with the version saved in Preferences. When the remote one is
 * higher, it flags the entry, preselects it and downloads its notes text from the website. The
 * results dialog reads label, notes and size and toggles selection. saveVersion records the remote
 * version locally, so the next check finds nothing new.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class PluginUpdateEntry {
	/**
	 * Notes text from the constructor, each line followed by a separator. It stays empty when no
	 * update is due or the download fails early.
	 */
	private String comments;

	private String fileName;

	private String displayName;

	/**
	 * Preferences key for the installed version: the file name plus a suffix.
	 */
	private String propertyKey;

	/**
	 * Remote version; it stays 0 when the remote list has no entry for the file.
	 */
	private int version;

	private boolean needsUpdate;

	private boolean selected;

	/**
	 * Content length cached by getSize; 0 means not fetched yet.
	 */
	private int size;

	private String summary;

	final MainWindow window;

	public String getLabel() {
		String name = fileName.substring(fileName.lastIndexOf("") + 1);
		return (new StringBuffer(String.valueOf(name)))
				.append("").append(version).toString();
	}

	public int getSize() {
		// The length is fetched on first use. A failed fetch leaves 0, so the next call tries
		// again. A -1 for an unknown length is kept and not fetched again.
		if (size == 0) {
			try {
				URL url = getUrl();
				URLConnection conn = url.openConnection();
				size = conn.getContentLength();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return size;
	}

	public URL getUrl() {
		try {
			return new URL(MainWindow.getWebsiteURL(),
					(new StringBuffer(String.valueOf(fileName.toLowerCase())))
							.append(decrypt("")).toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			// A null return makes getSize's openConnection throw, which getSize catches.
			return null;
		}
	}
	
	public PluginUpdateEntry(MainWindow window, String name, Properties remoteVersions) {
		this.window = window;
		comments = "";
		needsUpdate = false;
		selected = false;
		size = 0;
		fileName = name;
		displayName = fileName.substring(0, fileName.lastIndexOf(""));
		displayName = displayName.replaceAll("", " ");
		propertyKey = (new StringBuffer(String.valueOf(fileName))).append(
				decrypt("")).toString();
		// With no remote entry, version stays 0 and needsUpdate stays false, so isUpdateAvailable
		// reports false.
		if (remoteVersions.getProperty(fileName) != null) {
			// parseInt throws NumberFormatException on non-numeric text; nothing here catches it.
			version = Integer.parseInt(remoteVersions.getProperty(fileName));
			int localVersion = 0;
			String localVersionText = Preferences.properties.getProperty(propertyKey);
			// A missing saved version counts as 0. For example, remote 3 against saved 2 flags an
			// update, while 3 against 3 does not.
			if (localVersionText != null)
				localVersion = Integer.parseInt(localVersionText);
			if (version > localVersion) {
				selected = true;
				needsUpdate = true;
				// A download error is printed and keeps whatever lines were already appended.
				try {
					URL url = new URL(
							MainWindow.getWebsiteURL(),
							(new StringBuffer(
									String.valueOf(fileName.toLowerCase())))
									.append(decrypt("")).toString());
					InputStream is = url.openStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));

					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						comments = (new StringBuffer(String.valueOf(comments)))
								.append(line).append(decrypt("")).toString();
					}

					is.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public boolean isUpdateAvailable() {
		return needsUpdate;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isSelected() {
		// Selection only counts while an update is available; setSelected(true) on an up-to-date
		// entry still reads as false.
		if (isUpdateAvailable()) {
			if (selected)
				return true;
		} else {
			return false;
		}
		return false;
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	public void saveVersion() {
		// The remote version is stored as text under propertyKey, which the constructor reads on
		// the next check.
		Preferences.properties.setProperty(propertyKey,
				(new StringBuffer("")).append(version).toString());
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getContents() {
		return comments;
	}

	// Reverses the XOR string obfuscation with a five-value key.
	private static String decrypt(String s) {
		char ac[] = s.toCharArray();
		for (int i = 0, j = ac.length; i < j; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 44;
				break;
			default:
				key = 20;
				break;
			}
			ac[i] ^= key;
		}

		return new String(ac);
	}
}
