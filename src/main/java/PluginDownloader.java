import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

class PluginDownloader {

    final ProgressModel progressModel;

    PluginDownloader(ProgressModel progressmodel) {
        progressModel = progressmodel;
        int i = 1;
        PluginUpdateEntry pluginupdateentry;
        for (Enumeration enumeration = ProgressModel.getItems(progressmodel).elements(); enumeration.hasMoreElements(); ) {
            pluginupdateentry = (PluginUpdateEntry) enumeration.nextElement();
            try {
                ProgressModel.setStatus(progressmodel, decode(""));
                URL url = pluginupdateentry.getUrl();
                int contentLength = url.openConnection().getContentLength();
                InputStream inputstream = url.openStream();
                File file = new File(MainWindow.programFolder, (new StringBuffer(decode(""))).append(File.separator).append(pluginupdateentry.getFileName()).append(decode("")).toString());
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                int downloaded = 0;
                byte buffer[] = new byte[1024];
                ProgressModel.setStatus(progressmodel, decode(""));
                try {
                    FilterInputStream filterinputstream = new BufferedInputStream(inputstream);
                    BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream);
                    int read;
                    while ((read = filterinputstream.read(buffer)) != -1) {
                        bufferedoutputstream.write(buffer, 0, read);
                        downloaded += read;
                        if (ProgressModel.isDone(progressmodel))
                            continue;
                        // each entry covers 1000 progress units
                        ProgressModel.setProgress(progressmodel, (i - 1) * 1000 + (downloaded * 1000) / contentLength);
                    }
                    bufferedoutputstream.flush();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // a part of the plug-in is neither installed at the next start nor marked as updated
                    fileoutputstream.close();
                    file.delete();
                    throw ex;
                }
                fileoutputstream.flush();
                fileoutputstream.close();
                inputstream.close();
                if (ProgressModel.isDone(progressmodel))
                    return;
                pluginupdateentry.saveVersion();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            i++;
            ProgressModel.setProgress(progressmodel, ProgressModel.getTotalFor(progressmodel));
        }

    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0: // '\0'
                    chars[i] ^= 110;
                    break;

                case 1: // '\001'
                    chars[i] ^= 65;
                    break;

                case 2: // '\002'
                    chars[i] ^= 127;
                    break;

                case 3: // '\003'
                    chars[i] ^= 107;
                    break;

                default:
                    chars[i] ^= 51;
                    break;
            }
        }
        return String.valueOf(chars);
    }
}
