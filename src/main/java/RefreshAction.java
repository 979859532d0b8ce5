/*
 * Any action event only marks the frame dirty, the same call the document listener makes on edits.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAction implements ActionListener {
  final PluginMakerFrame frame;

  RefreshAction(PluginMakerFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    frame.markDirty();
  }
}
