import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WorkspaceSelectionCancelListener
   extends MouseAdapter {
   final WorkspacePanel workspace;


   WorkspaceSelectionCancelListener(WorkspacePanel workspace) {
      this.workspace = workspace;
   }

   public void mousePressed(MouseEvent event) {
      this.workspace.getModel().getSelectionManager().deselectAll();
      if (Port.isConnectionMode()) {
         Port.cancelConnectionMode();
      }

   }
}
