import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Marks the ''WobSettingsDialog'' as cancelled and disposes it when its window is closed.
 *
 */
final class WobSettingsDialogCloseListener extends WindowAdapter {

	final WobSettingsDialog window;
	
  WobSettingsDialogCloseListener(WobSettingsDialog win) {
     super();
     window=win;
  }//WobSettingsDialogCloseListener


  public void windowClosing(WindowEvent e) {
    WobSettingsDialog.setCancelled(window, true);
    window.dispose();
  } //windowClosing

}//class WobSettingsDialogCloseListener
