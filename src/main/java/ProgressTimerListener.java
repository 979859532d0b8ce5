/*
 * Timer callback that copies the task's progress and status into the dialog's bar and label. Once
 * the task reports completion, it stops the timer and closes the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressTimerListener implements ActionListener {
	final ProgressDialog dialog;

	ProgressTimerListener(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		ProgressDialog.getProgressBar(dialog).setValue(
				ProgressDialog.getTask(dialog).getProgress());

		ProgressDialog.getStatusLabel(dialog).setText(
				ProgressDialog.getTask(dialog).getStatus());

		// The timer is stopped before dispose, so no further ticks update the closed dialog.
		if (ProgressDialog.getTask(dialog).isComplete()) {
			ProgressDialog.getTimer(dialog).stop();
			dialog.dispose();
		}
	}
}
