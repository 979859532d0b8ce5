/**
 * Thread whose run gets the app from the dialog of the handler and calls checkReg on it.
 */
final class RegCheckThread extends Thread
{
 final DialogCloseListener handler;

 RegCheckThread (DialogCloseListener handler) { super (); this.handler = handler; }
 public void run () { LicenseWindow.getApp (DialogCloseListener.getDialog (handler)).checkReg (); }
} // RegCheckThread class
