/*
 * Worker body of BackgroundTask. It stores compute()'s result, empties the holder, then posts the
 * callback to the Swing event thread.
 */
import javax.swing.SwingUtilities;

final class TaskCompletionRunnable implements Runnable {
	final BackgroundTask owner;
	private final Runnable callback;

	TaskCompletionRunnable(BackgroundTask t, Runnable finishRunnable) {
		owner = t;
		callback = finishRunnable;
	}

	public void run() {
		try {
			BackgroundTask.storeResult(owner, owner.compute());
		} finally {
			// Runs in finally so awaitResult stops waiting even if compute throws. In that case
			// the callback below is never posted.
			BackgroundTask.holderOf(owner).clear();
		}

		SwingUtilities.invokeLater(callback);
	}
}
