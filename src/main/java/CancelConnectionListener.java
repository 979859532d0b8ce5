import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelConnectionListener implements ActionListener {
	final Port port;

	CancelConnectionListener(Port owner_) {
		port = owner_;
	}

	public void actionPerformed(ActionEvent e) {
		Port.cancelConnectionMode();
	}
}
