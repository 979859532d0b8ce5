import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FocusParentListener implements ActionListener {

    final WobNameLabel nameLabel;

    FocusParentListener(WobNameLabel wobnamelabel) {
        nameLabel = wobnamelabel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        nameLabel.getParent().requestFocus();
    }
}
