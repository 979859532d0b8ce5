import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
This listener clears the selection from the right list when the mouse is pressed.
*/

final class ClearSelectionListener extends MouseAdapter {
   ClearSelectionListener(FileOrderDialog owner) {
			this.owner = owner;
		}
			final FileOrderDialog owner;
   public void mousePressed(MouseEvent event) {
      FileOrderDialog.getRightList(owner).removeSelectionInterval(0, FileOrderDialog.getRightList(owner).getMaxSelectionIndex());
   }
}
