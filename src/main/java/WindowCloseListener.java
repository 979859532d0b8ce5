import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener
   extends WindowAdapter {
   final LogWindow window;


   WindowCloseListener(LogWindow window) {
      this.window = window;
   }

   public void windowClosing(WindowEvent event) {
      this.window.close();
   }
}
