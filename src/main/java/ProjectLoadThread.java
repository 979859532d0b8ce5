import java.io.File;

import javax.swing.JOptionPane;

final class ProjectLoadThread extends Thread
{

 final MainWindow wf;
  
 /** The file associated with a project that we might load; null to prompt for one. */
 private final File file;
  
 ProjectLoadThread (MainWindow wf, File file) { super (); this.wf = wf; this.file = file; }


 public void run ()
 {
  Project p = (file == null) ? Project.loadProjectPrompt (true) : Project.loadProject (file);
  if (p != null)
  {
   p.setNameToFilename ();
   // Only projects whose root wob model is a scene are activated.
   if (p.getRootWobModel ().getType () == WobModel.SCENE)
   {
    if (p.getRootWobModel ().isGfxOperator () == true) p.getRootWobModel ().setToVirtualScene (false);
    MainWindow.addRecent (wf, p.getLoadedFrom ());
    wf.activateProject (p);
   }
   else
   {
    String message =	decodeString ("");
	    
    JOptionPane.showMessageDialog (MainWindow.mainFrame, 
     message,
     decodeString (""), JOptionPane.ERROR_MESSAGE);
   }
  }
 } // run
 
 
 private static String decodeString (String s)
 {
  char[] shifty = { 'K', '.', 't', 'y', 'Y' };
  char[] chars = s.toCharArray ();
 
  for (int i = 0, len = chars.length; i < len; i++)
   chars[i] ^= (shifty[i % 5]);
 
  return new String (chars);
 } // decodeString
  
  
} // ProjectLoadThread class
