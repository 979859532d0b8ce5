/*
 * A panel holding an add and a remove button, supplied by its creator, whose enabled state it
 * keeps in step with its own.
 */
import javax.swing.JButton;
import javax.swing.JPanel;

final class ActionBarPanelA extends JPanel {
  private final JButton addButton;
  private final JButton removeButton;
  final PluginMakerFrame owner;

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    addButton.setEnabled(enabled);
    removeButton.setEnabled(enabled);
  }

  ActionBarPanelA(PluginMakerFrame frame, JButton addButton, JButton removeButton) {
    owner = frame;
    this.addButton = addButton;
    this.removeButton = removeButton;
  }
}
