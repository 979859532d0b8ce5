import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

final class PluginInstallListener implements ActionListener {

    final WobHandler handler;

    private final JDialog dialog;

    private final File folder;

    PluginInstallListener(WobHandler handler, JDialog dialog, File folder) {
        this.handler = handler;
        this.dialog = dialog;
        this.folder = folder;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
        File file = new File(MainWindow.installFolder, (new StringBuffer(decode(""))).append(File.separator).append(decode("")).toString());
        try {
            FileCopier.copy(new File(folder, decode("")), file);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        handler.installRealPlugin(file);
    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 21;
                    break;

                case 1:
                    chars[i] ^= 22;
                    break;

                case 2:
                    chars[i] ^= 17;
                    break;

                case 3:
                    chars[i] ^= 39;
                    break;

                default:
                    chars[i] ^= 92;
                    break;
            }
        }
        return String.valueOf(chars);
    }
}
