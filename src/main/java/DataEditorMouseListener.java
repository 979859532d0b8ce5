/*
 * Starts editing on the given label when a mouse press lands on it, but only while its owner's wob
 * has data number -1.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DataEditorMouseListener
   extends MouseAdapter {
   final WobNameLabel editor;


   DataEditorMouseListener(WobNameLabel editor) {
      this.editor = editor;
   }

   public void mousePressed(MouseEvent event) {
      if (WobNameLabel.getOwnerOf(this.editor).getWob().getDataNr() == -1) {
         this.editor.startEditing();
      }

   }
}
