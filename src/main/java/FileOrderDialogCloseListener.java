import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Marks the ''FileOrderDialog'' as cancelled and disposes it when its window is closed.
 *
 */
final class FileOrderDialogCloseListener extends WindowAdapter {

	final FileOrderDialog window;
	
  FileOrderDialogCloseListener(FileOrderDialog win) 
  {
  	window=win;
  }//FileOrderDialogCloseListener


  public void windowClosing(WindowEvent e) 
  {
    FileOrderDialog.setCancelled(window, true);
    window.dispose();
  } //windowClosing


}//class FileOrderDialogCloseListener
