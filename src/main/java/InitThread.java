final class InitThread extends Thread
{
 final InitHandler handler;

 InitThread (InitHandler handler) { super (); this.handler = handler; }
 public void run () { LicenseWindow.getApp (InitHandler.getDialog (handler)).init (); }
} // InitThread class
