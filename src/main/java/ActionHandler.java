import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionHandler implements ActionListener {
  final PluginMakerFrame panel;

  ActionHandler(PluginMakerFrame pmf) {
    this.panel = pmf;
  }

  public void actionPerformed(ActionEvent ae) {
    PluginMakerFrame.doShowUiEditor(panel);
  }
}
