import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DataEditorMouseListener
   extends MouseAdapter {
   final DataEditor editor;


   DataEditorMouseListener(DataEditor editor) {
      this.editor = editor;
   }

   public void mousePressed(MouseEvent event) {
      if (DataEditor.getOwnerOf(this.editor).getWob().getDataNr() == -1) {
         this.editor.startEditing();
      }

   }
}
