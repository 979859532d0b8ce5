import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentUpdateListener implements DocumentListener {
  final PluginMakerFrame panel;

  DocumentUpdateListener(PluginMakerFrame pmf) {
    this.panel = pmf;
  }

  public void insertUpdate(DocumentEvent de) {
    panel.markDirty();
  }

  public void removeUpdate(DocumentEvent de) {
    panel.markDirty();
  }

  public void changedUpdate(DocumentEvent de) {
  }
}
