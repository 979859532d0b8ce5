/**
 * When run, requests keyboard focus for the owning dialog's plugin container.
 */
final class FocusRunnable implements Runnable {
    final PluginHostDialog owner;

    FocusRunnable(PluginHostDialog outer) {
        owner = outer;
    }

    public void run() {
        owner.pluginContainer.requestFocus();
    }
}
