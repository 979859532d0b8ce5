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
 
	static MainWindow getFrame(MacApplication la)
	{
		return la.frame;
	}
}
