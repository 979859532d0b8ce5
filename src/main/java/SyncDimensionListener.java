/*
 * On each action, copies the checkbox's selected state into the model's synced-scene-dimension
 * flag. The checkbox and the model are fixed when the listener is constructed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class SyncDimensionListener implements ActionListener {
  final ModelSelectionDialog dialog;
  private final WobModel model;
  private final JCheckBox checkBox;

  SyncDimensionListener(ModelSelectionDialog dialog, WobModel model, JCheckBox checkBox) {
    this.dialog = dialog;
    this.model = model;
    this.checkBox = checkBox;
  }

  public void actionPerformed(ActionEvent e) {
    model.setSyncedSceneDimension(checkBox.isSelected());
  }
}
