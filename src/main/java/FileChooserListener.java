import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

final class FileChooserListener implements PropertyChangeListener {
  final ImageFileChooser chooser;

  FileChooserListener(ImageFileChooser fileChooser) {
    chooser = fileChooser;
  }

  public void propertyChange(PropertyChangeEvent pce) {
    if (pce.getPropertyName().equals(decode(""))) {
      File chosenFile = (File) pce.getNewValue();
      if (chosenFile == null)
        return;
      String name = chosenFile.getPath().toLowerCase();
      if (name.endsWith(decode("")) || name.endsWith(decode("")) || name.endsWith(decode(""))) {
        chooser.preview.showImage(chosenFile);
      } else
        chooser.preview.showImage((File) null);
    }
  }

  private static String decode(String s) {
    char[] c = s.toCharArray();
    for (int i = 0, l = c.length; i < l; ++i)
      c[i] ^= "Q\u0001W)\u0019".charAt(i % 5);
    return new String(c);
  }
}
