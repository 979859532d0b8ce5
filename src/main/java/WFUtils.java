/*
 * Static helpers for a desktop program. transcode loads a class from two files in a subfolder of
 * MainWindow.programFolder through a new URLClassLoader, creates it reflectively and hands it the
 * arguments. getDefaultFolder and saveDefaultFolder remember, per folder type, a directory in
 * Preferences.defaultFolders. A null type maps to the same decoded key in both methods, so what is
 * saved can be read back.
 */
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class WFUtils {

    /**
     * Created once by the static initializer and returned by getFileView.
     */
    public static FileView fileView;

    static {
        WFUtils.fileView = new FileTypeView();
    }

    /**
     * newInstance needs an accessible no-argument constructor. Any failure, such as a missing file
     * or class, is printed and swallowed.
     */
    public static void transcode(final String[] args) {
        try {
            final File dir = new File(new StringBuffer().append(MainWindow.programFolder).append(File.separator).append(decodeString("")).toString());
            final URL url = new File(dir, decodeString("")).toURL();
            final URL url2 = new File(dir, decodeString("")).toURL();
            final URL[] urls = { url, url2 };
            final ClassLoader loader = new URLClassLoader(urls);
            final Class transcoderClass = loader.loadClass(decodeString(""));
            final Object transcoder = transcoderClass.newInstance();
            // the loaded class receives the arguments through equals
            transcoder.equals(args);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FileView getFileView() {
        return WFUtils.fileView;
    }

    /**
     * Precedence: a remembered folder that still exists as a directory, then the caller's
     * defaultFolder, then a path chosen by a system-property prefix test, and finally, if that
     * path does not exist, the file system view's default directory.
     */
    public static File getDefaultFolder(String folderType, File defaultFolder) {
        if (folderType == null) {
            folderType = decodeString("");
        }
        final File folder = (File)Preferences.defaultFolders.get(folderType);
        if (folder != null && folder.exists() && folder.isDirectory()) {
            defaultFolder = folder;
        }
        if (defaultFolder == null) {
            if (System.getProperties().getProperty(decodeString(""), "").toLowerCase().startsWith(decodeString(""))) { // a hidden property name is not set: empty
                defaultFolder = new File(decodeString(""));
            }
            else {
                defaultFolder = new File(System.getProperties().getProperty(decodeString("")));
            }
            if (!defaultFolder.exists()) {
                defaultFolder = FileSystemView.getFileSystemView().getDefaultDirectory();
            }
        }
        return defaultFolder;
    }

    /**
     * A path that does not exist is replaced by its parent if that parent exists, and is otherwise
     * ignored. A file is stored as its parent directory, so saving a file x.txt in folder docs
     * stores docs.
     */
    public static void saveDefaultFolder(String folderType, File defaultFolder) {
        if (defaultFolder == null) {
            return;
        }
        if (!defaultFolder.exists()) {
            if (!defaultFolder.getParentFile().exists()) {
                return;
            }
            defaultFolder = defaultFolder.getParentFile();
        }
        if (folderType == null) {
            folderType = decodeString("");
        }
        if (defaultFolder.isDirectory()) {
            Preferences.defaultFolders.put(folderType, defaultFolder);
        }
        else {
            Preferences.defaultFolders.put(folderType, defaultFolder.getParentFile());
        }
    }

    // XOR with a repeating five-value key
    private static String decodeString(final String input) {
        // Each character is XORed with a key chosen by its index modulo 5, so the length is
        // unchanged.
        final char[] chars = input.toCharArray();
        for (int length = chars.length, index = 0; index < length; ++index) {
            final char ch = chars[index];
            int key = 0;
            switch (index % 5) {
                case 0: {
                    key = 25;
                    break;
                }
                case 1: {
                    key = 68;
                    break;
                }
                case 2: {
                    key = 107;
                    break;
                }
                case 3: {
                    key = 45;
                    break;
                }
                default: {
                    key = 2;
                    break;
                }
            }
            chars[index] = (char)(ch ^ key);
        }
        return new String(chars);
    }
}
