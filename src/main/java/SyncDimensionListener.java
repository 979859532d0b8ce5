import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class SyncDimensionListener implements ActionListener {
  final ModelSelectionDialog panel;
  private final WobModel model;
  private final JCheckBox checkBox;

  SyncDimensionListener(ModelSelectionDialog msp, WobModel oldModel, JCheckBox ach) {
    this.panel = msp;
    this.model = oldModel;
    this.checkBox = ach;
  }

  public void actionPerformed(ActionEvent e) {
    model.setSyncedSceneDimension(checkBox.isSelected());
  }
}
