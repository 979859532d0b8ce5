import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the console when its window is closed.
 *
 */
final class ConsoleCloseListener extends WindowAdapter
 {

  public void windowClosing(WindowEvent e) {
    MainWindow.showConsole(false) ;
  } //windowClosing

}//class ConsoleCloseListener
