/*
 * A press on the workspace clears its model's selection and, if a port connection is being drawn,
 * cancels that connection mode.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WorkspaceSelectionCancelListener
   extends MouseAdapter {
   final WobEditorPanel workspace;


   WorkspaceSelectionCancelListener(WobEditorPanel workspace) {
      this.workspace = workspace;
   }

   public void mousePressed(MouseEvent event) {
      this.workspace.getModel().getSelectionManager().clearSelection();
      if (Port.isConnectionMode()) {
         Port.cancelConnectionMode();
      }

   }
}
