/*
 * When the dialog's window is closing, calls PluginHostDialog.showLogDialog with this dialog and
 * false.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitWindowListener
   extends WindowAdapter {
   final PluginHostDialog window;


   ExitWindowListener(PluginHostDialog window) {
      this.window = window;
   }

   public void windowClosing(WindowEvent event) {
      PluginHostDialog.showLogDialog(this.window, false);
   }
}
