/*
 * Handles macOS application About and Quit events: About opens a splash window over the main
 * frame, and Quit passes the owner's frame to MainWindow.quit.
 */
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

class MacAppAdapter extends ApplicationAdapter
{
	final MacApplication owner;
	
	MacAppAdapter(MacApplication app)
	{
		owner = app;
	}
	
	public void handleAbout(ApplicationEvent ae) {
	SplashWindow splash = new SplashWindow(MainWindow.mainFrame); 
	splash.setVisible(true);
	}
	
	public void handleQuit(ApplicationEvent ae)
	{ 
			MainWindow.quit(MacApplication.getFrame(owner));
	}
		
}
