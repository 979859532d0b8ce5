import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExploreWobListener implements ActionListener {

    final WobModel owner;

    private final WobModel target;

    ExploreWobListener(WobModel wobmodel, WobModel wobmodel1) {
        owner = wobmodel;
        target = wobmodel1;
    }

    public void actionPerformed(ActionEvent actionevent) {
        owner.getProject().getWobExplorer().setCurrentModel(target);
    }
}
