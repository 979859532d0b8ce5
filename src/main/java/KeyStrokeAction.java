import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * The action that a key stroke of the main window is bound to: it hands the
 * stroke on to its listener, as a command from the bound component.
 */
final class KeyStrokeAction extends AbstractAction {
  final MainWindow owner;
  private final ActionListener listener;
  private final JComponent source;

  KeyStrokeAction(MainWindow owner, String name, ActionListener listener, JComponent source, String command) {
    super(name);
    this.owner = owner;
    this.listener = listener;
    this.source = source;
    putValue(ACTION_COMMAND_KEY, command);
  }

  public void actionPerformed(ActionEvent ae) {
    listener.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, (String) getValue(ACTION_COMMAND_KEY)));
  }
}
