import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAction implements ActionListener {
  final PluginMakerFrame panel;

  RefreshAction(PluginMakerFrame pmf) {
    this.panel = pmf;
  }

  public void actionPerformed(ActionEvent ae) {
    panel.markDirty();
  }
}
