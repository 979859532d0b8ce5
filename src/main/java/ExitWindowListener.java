import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitWindowListener
   extends WindowAdapter {
   final LogWindow window;


   ExitWindowListener(LogWindow window) {
      this.window = window;
   }

   public void windowClosing(WindowEvent event) {
      LogWindow.applyLogVisible(this.window, false);
   }
}
