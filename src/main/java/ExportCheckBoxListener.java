import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class ExportCheckBoxListener implements ActionListener {
	final PortManagerDialog owner;
	private final Port port;
	private final JCheckBox checkBox;

	ExportCheckBoxListener(PortManagerDialog owner_, Port port_, JCheckBox checkBox_) {
		owner = owner_;
		port = port_;
		checkBox = checkBox_;
	}

	public void actionPerformed(ActionEvent e) {
		JCheckBox c = (JCheckBox) e.getSource();
		if (c.isSelected()) {
			port.createExport(owner);
		} else {
			port.removeExports();
		}

		checkBox.setSelected(port.isExporting());
	}
}
