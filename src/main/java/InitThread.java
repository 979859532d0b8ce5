/**
 * Thread whose run looks up the app through the dialog of the handler and calls init on it.
 */
final class InitThread extends Thread
{
 final DelayedLaunchListener handler;

 InitThread (DelayedLaunchListener handler) { super (); this.handler = handler; }
 public void run () { LicenseWindow.getApp (DelayedLaunchListener.getDialog (handler)).init (); }
} // InitThread class
