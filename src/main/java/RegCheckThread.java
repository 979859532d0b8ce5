final class RegCheckThread extends Thread
{
 final RegCheckHandler handler;

 RegCheckThread (RegCheckHandler handler) { super (); this.handler = handler; }
 public void run () { LicenseWindow.getApp (RegCheckHandler.getDialog (handler)).checkReg (); }
} // RegCheckThread class
