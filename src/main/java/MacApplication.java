/*
 * Registers a MacAppAdapter at construction, so application events reach the given main window
 * through getFrame.
 */
import com.apple.eawt.Application;

public class MacApplication extends Application 
{

	final MainWindow frame;
	
	public MacApplication(MainWindow window) 
	{
		super();
		frame = window;
		addApplicationListener(new MacAppAdapter(this));
	}
 
	static MainWindow getFrame(MacApplication app)
	{
		return app.frame;
	}
}
