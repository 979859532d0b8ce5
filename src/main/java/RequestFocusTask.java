/**
 * Runnable that asks the operator area view for keyboard focus when it is run.
 */
final class RequestFocusTask implements Runnable {
  final OperatorAreaView view;

  RequestFocusTask(OperatorAreaView view) {
    this.view = view;
  }

  public void run() {
    view.requestFocus();
  }
}
