import javax.swing.JButton;
import javax.swing.JPanel;

final class ActionBarPanelB extends JPanel {
  private final JButton firstButton;
  private final JButton secondButton;
  final PluginMakerFrame owner;

  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    firstButton.setEnabled(flag);
    secondButton.setEnabled(flag);
  }

  ActionBarPanelB(PluginMakerFrame pmf, JButton jbutton1, JButton jbutton2) {
    owner = pmf;
    firstButton = jbutton1;
    secondButton = jbutton2;
  }
}
