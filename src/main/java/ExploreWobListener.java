import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExploreWobListener implements ActionListener {

    final WobModel owner;

    private final WobModel target;

    ExploreWobListener(WobModel owner, WobModel target) {
        this.owner = owner;
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        owner.getProject().getWobExplorer().setCurrentModel(target);
    }
}
