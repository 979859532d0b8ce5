/**
 * On any action, calls PluginHostDialog.showLogDialog for the owning dialog with false, ignoring
 * both the event and the checkbox state.
 */
final class ResetAction implements java.awt.event.ActionListener {
    final PluginHostDialog owner;

    ResetAction(PluginHostDialog outer) {
        owner = outer;
    }

    /**
     * @param actionEvent
     *                        The related action event.
     */

    public void actionPerformed(final java.awt.event.ActionEvent actionEvent) {
        PluginHostDialog.showLogDialog(owner,false);
    }
}
