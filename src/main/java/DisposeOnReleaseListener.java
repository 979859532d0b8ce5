/*
 * Mouse listener that disposes the given SplashWindow when a mouse button is released over a
 * component it is attached to.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//-------------------------------------------------------------------------------------------------
final class DisposeOnReleaseListener extends MouseAdapter
{
	final SplashWindow dialog;

	DisposeOnReleaseListener(SplashWindow dialog) { this.dialog = dialog; }

	public void mouseReleased(MouseEvent e) { dialog.dispose(); }
}
