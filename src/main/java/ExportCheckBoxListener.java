/*
 * Creates an export for the port when its checkbox is ticked and removes all of its exports when
 * it is unticked.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class ExportCheckBoxListener implements ActionListener {
	final PortManagerDialog owner;
	private final Port port;
	private final JCheckBox checkBox;

	ExportCheckBoxListener(PortManagerDialog owner, Port port, JCheckBox checkBox) {
		this.owner = owner;
		this.port = port;
		this.checkBox = checkBox;
	}

	public void actionPerformed(ActionEvent e) {
		JCheckBox source = (JCheckBox) e.getSource();
		if (source.isSelected()) {
			port.createExport(owner);
		} else {
			port.removeExports();
		}

		// Re-syncs the stored box to isExporting(), so it shows the port's real state even if the
		// requested change did not take effect.
		checkBox.setSelected(port.isExporting());
	}
}
