final class RequestFocusTask implements Runnable {
  final OperatorAreaView view;

  RequestFocusTask(OperatorAreaView oca) {
    this.view = oca;
  }

  public void run() {
    view.requestFocus();
  }
}
