import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Marks the ''NewProjectDialog'' as cancelled and disposes it when its window is closed.
 *
 */
final class NewProjectDialogCloseListener extends WindowAdapter {

	final NewProjectDialog window;
	
  NewProjectDialogCloseListener(NewProjectDialog dialog) 
  {
  	window=dialog;
  }//NewProjectDialogCloseListener


  public void windowClosing(WindowEvent e) {
    NewProjectDialog.setCancelled(window, true);
    window.dispose();
  } //windowClosing


}//class NewProjectDialogCloseListener
