final class ExploreRunner implements Runnable {

    final WobBreakpointPanel panel;

    ExploreRunner(WobBreakpointPanel panel) {
        this.panel = panel;
    }

    public void run() {
        WobBreakpointPanel.getCurrentWob(panel).explore();
    }
}
