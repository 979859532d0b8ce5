/*
 * Marks the frame dirty whenever text is inserted into or removed from the watched document;
 * attribute-only changes, reported through changedUpdate, are ignored.
 */
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentUpdateListener implements DocumentListener {
  final PluginMakerFrame frame;

  DocumentUpdateListener(PluginMakerFrame frame) {
    this.frame = frame;
  }

  public void insertUpdate(DocumentEvent de) {
    frame.markDirty();
  }

  public void removeUpdate(DocumentEvent de) {
    frame.markDirty();
  }

  public void changedUpdate(DocumentEvent de) {
  }
}
