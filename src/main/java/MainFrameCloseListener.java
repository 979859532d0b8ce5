import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Quits the application when the ''MainWindow'' is closed.
 *
 */
final class MainFrameCloseListener extends WindowAdapter {

	final MainWindow frame;
	
  MainFrameCloseListener(MainWindow window) 
  {
  	frame=window;
  }//MainFrameCloseListener


  public void windowClosing(WindowEvent e) {
  	 MainWindow.quit(frame);
  } //windowClosing

}//class MainFrameCloseListener
