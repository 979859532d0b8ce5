import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FocusParentListener implements ActionListener {

    final WobNameLabel nameLabel;

    FocusParentListener(WobNameLabel nameLabel) {
        this.nameLabel = nameLabel;
    }

    public void actionPerformed(ActionEvent e) {
        nameLabel.getParent().requestFocus();
    }
}
