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

    PluginDownloader(ProgressModel model) {
        progressModel = model;
        int i = 1;
        PluginUpdateEntry entry;
        for (Enumeration e = ProgressModel.getItems(model).elements(); e.hasMoreElements(); ) {
            entry = (PluginUpdateEntry) e.nextElement();
            try {
                ProgressModel.setStatus(model, decode(""));
                URL url = entry.getUrl();
                int contentLength = url.openConnection().getContentLength();
                InputStream in = url.openStream();
                File file = new File(MainWindow.programFolder, (new StringBuffer(decode(""))).append(File.separator).append(entry.getFileName()).append(decode("")).toString());
                FileOutputStream out = new FileOutputStream(file);
                int downloaded = 0;
                byte buffer[] = new byte[1024];
                ProgressModel.setStatus(model, decode(""));
                try {
                    FilterInputStream bufferedIn = new BufferedInputStream(in);
                    BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
                    int read;
                    while ((read = bufferedIn.read(buffer)) != -1) {
                        bufferedOut.write(buffer, 0, read);
                        downloaded += read;
                        if (ProgressModel.isDone(model))
                            continue;
                        // each entry covers 1000 progress units
                        ProgressModel.setProgress(model, (i - 1) * 1000 + (downloaded * 1000) / contentLength);
                    }
                    bufferedOut.flush();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // a part of the plug-in is neither installed at the next start nor marked as updated
                    out.close();
                    file.delete();
                    throw ex;
                }
                out.flush();
                out.close();
                in.close();
                if (ProgressModel.isDone(model))
                    return;
                entry.saveVersion();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            i++;
            ProgressModel.setProgress(model, ProgressModel.getTotalFor(model));
        }

    }

    private static String decode(String in) {
        char chars[] = in.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 110;
                    break;

                case 1:
                    chars[i] ^= 65;
                    break;

                case 2:
                    chars[i] ^= 127;
                    break;

                case 3:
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
