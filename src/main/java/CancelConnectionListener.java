/*
 * Button listener that leaves connection mode through Port's static cancelConnectionMode; the
 * stored port is not used.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelConnectionListener implements ActionListener {
	final Port port;

	CancelConnectionListener(Port port) {
		this.port = port;
	}

	public void actionPerformed(ActionEvent e) {
		Port.cancelConnectionMode();
	}
}
