/*
 * When the frame's window is closing, hands the frame to PluginMakerFrame.doExitWindow, which runs
 * the exit handling.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditorFrameCloseListener
   extends WindowAdapter {
   final PluginMakerFrame frame;


   EditorFrameCloseListener(PluginMakerFrame frame) {
      this.frame = frame;
   }

   public void windowClosing(WindowEvent event) {
      PluginMakerFrame.doExitWindow(this.frame);
   }
}
