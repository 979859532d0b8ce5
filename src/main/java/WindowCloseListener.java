/*
 * Runs the dialog's own close method when its window is closing, so the title-bar close goes
 * through it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener
   extends WindowAdapter {
   final PluginHostDialog window;


   WindowCloseListener(PluginHostDialog window) {
      this.window = window;
   }

   public void windowClosing(WindowEvent event) {
      this.window.close();
   }
}
