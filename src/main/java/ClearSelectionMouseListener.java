/*
 * On every mouse press, clears the whole selection of the dialog's left list, whichever list this
 * listener is attached to.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClearSelectionMouseListener
extends MouseAdapter {

    final FileOrderDialog dialog;

    ClearSelectionMouseListener(FileOrderDialog dialog) {
        this.dialog = dialog;
    }

    public void mousePressed(MouseEvent e) {
        FileOrderDialog.getLeftList(dialog).removeSelectionInterval(0, FileOrderDialog.getLeftList(dialog).getMaxSelectionIndex());
    }

}
