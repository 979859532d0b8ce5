final class ExploreRunner implements Runnable {

    final WobBreakpointPanel panel;

    ExploreRunner(WobBreakpointPanel wobbreakpointpanel) {
        panel = wobbreakpointpanel;
    }

    public void run() {
        WobBreakpointPanel.getCurrentWob(panel).explore();
    }
}
