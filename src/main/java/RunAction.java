/**
 * On any action, closes the owning PluginHostDialog through its close method, ignoring the event's
 * details.
 */
final class RunAction implements java.awt.event.ActionListener {
    final PluginHostDialog owner;

    RunAction(PluginHostDialog outer) {
        owner = outer;
    }

    /**
     * @param actionEvent
     *                        The related action event.
     */

    public void actionPerformed(final java.awt.event.ActionEvent actionEvent) {
        owner.close();
    }
}
