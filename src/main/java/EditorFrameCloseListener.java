import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditorFrameCloseListener
   extends WindowAdapter {
   final EditorFrame frame;


   EditorFrameCloseListener(EditorFrame frame) {
      this.frame = frame;
   }

   public void windowClosing(WindowEvent event) {
      EditorFrame.exitWindowStatic(this.frame);
   }
}
