import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Marks the ''NewProjectDialog'' as accepted and disposes it when its window is closed.
 *
 */
final class NewProjectDialogCloseListener extends WindowAdapter {

	final NewProjectDialog window;
	
  NewProjectDialogCloseListener(NewProjectDialog win) 
  {
  	window=win;
  }//NewProjectDialogCloseListener


  public void windowClosing(WindowEvent e) {
    NewProjectDialog.setAccepted(window, true);
    window.dispose();
  } //windowClosing


}//class NewProjectDialogCloseListener
