/*
 * On a tab switch, tells the previously selected tab (the stored index, or -1 for none) that it
 * lost selection. It then stores the pane's new index and tells that tab it is selected. Every tab
 * must be a PropertiesPanel.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
	final PropertiesDialog owner;

	TabChangeListener(PropertiesDialog owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent evt) {
		if (PropertiesDialog.getSelectedTabIndex(owner) != -1) {
			PropertiesPanel tab = (PropertiesPanel) owner.tabbedPane.getComponentAt(PropertiesDialog
					.getSelectedTabIndex(owner));
			tab.deselected();
		}

		PropertiesDialog.setSelectedTabIndex(owner, owner.tabbedPane.getSelectedIndex());

		PropertiesPanel tab = (PropertiesPanel) owner.tabbedPane.getComponentAt(PropertiesDialog
				.getSelectedTabIndex(owner));
		tab.selected();
	}
}
