/*
 * Forwards every action event to the frame's static UI-editor opener and ignores the event's own
 * contents.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionHandler implements ActionListener {
  final PluginMakerFrame frame;

  ActionHandler(PluginMakerFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    PluginMakerFrame.doShowUiEditor(frame);
  }
}
