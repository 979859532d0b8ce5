import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.ProgressMonitor;

/**
 *****************************************************************************************************************
 * Utility class to carry out certain ZIP file operations. There are functions to take a directory and everything 
 * below it and add it to a zip stream, to simply zip a single file, to extract an entry from an existing zip file,
 * to extract all entries in a zip file, and write an input stream to a ZipOutputStream as an entry in that
 * stream.<BR><BR> 
 */
public class ZipUtils
{

 //===================================================================================================================
 //===================================================================================================================
 //=====================  S T A T I C  M E T H O D  S ,  C O N S T A N T  S ,  E T C . ===============================
 //===================================================================================================================
 //===================================================================================================================


 //===================================================================================================================
 //===================================================================================================================
 //=====================  P U B L I C  S T A T I C  M E T H O D  S =================================================== 
 //===================================================================================================================
 //===================================================================================================================


 /**
  * Just copies an input stream (wrapped in a BufferedInputStream) to an output stream. It's invoked by
  * several flavours of the ZipUtils functions.
  */
 public static void copyStream(InputStream in, OutputStream out) throws IOException
 {
  try
  {
   in = new BufferedInputStream(in);
   out = new BufferedOutputStream(out);
 
   byte[] buffer = new byte[1024];
   while (true)
   {
    int bytesRead = in.read(buffer);
    if (bytesRead == -1) break;
    out.write(buffer, 0, bytesRead);
   }
   out.flush();
  }
  catch (Exception e)
  {
   e.printStackTrace();
   throw e;
  }
 } // copyStream
   

 /**
  * Returns the compressed size of the given file, measured by zipping it into memory.
  *
  * If there's an error then 0 is returned.
  */
 public static long measureZipSize (File file)
 {
  try
  {
   ZipOutputStream out     = new ZipOutputStream (new BufferedOutputStream (new ByteArrayOutputStream ()));
   ZipEntry 	entry 	= new ZipEntry (decodeString (""));

   out.putNextEntry (entry);
   InputStream 	in 	= new FileInputStream (file);
   copyStream (new BufferedInputStream (in), out);
   out.closeEntry ();

   out.flush ();
   out.close ();
   in.close ();

   return entry.getCompressedSize ();
  }
  catch (Exception e)
  {
   e.printStackTrace ();
  }

  return 0;
 } // measureZipSize


 /**
  * Simple function to unzip the contents of the file specified by zipFile, into the directory given
  * by destDir.
  */
 public static void unzip (File zipFile, File destDir)
 {
  unzipWithProgress (zipFile, destDir, null);
 } // unzip

 
 /**
  * The same as unzip, only this one shows a progress monitor over the parent component. It is up to you to
  * do all of your threading.
  */
 public static void unzipWithProgress (File zipFile, File destDir, Component parent)
 {
  try
  {
   ZipFile zip = new ZipFile (zipFile);
   int length = zip.size ();	// The number of entries in our zip.
   int progress = 0;		// Progress count.
   
   ProgressMonitor monitor = null;
   if (parent != null)
    monitor = new ProgressMonitor (parent, "", decodeString (""), 1, length);

   Enumeration entries = zip.entries ();
   
   while (entries.hasMoreElements ())
    {
     if (monitor != null)
      monitor.setProgress (++progress);
    
     ZipEntry entry = (ZipEntry) entries.nextElement ();

     // Now we have to remove all '\'s from the entry name and substitute with the file
     // separator character.
     String entryName = entry.getName ();
     entryName = entryName.replace ('\\', File.separatorChar);
     entryName = entryName.replace ('/', File.separatorChar);
    
     File file = new File (destDir, entryName);
     if (!isWithinDirectory (destDir, file))
      continue;

     if (entry.isDirectory ())
     {
      file.mkdirs ();
      continue;
     }
     else
     {
      file.getParentFile ().mkdirs ();

      try
      {
       OutputStream out = new FileOutputStream (file);
       InputStream in = zip.getInputStream (entry);
       copyStream (in, out);
       out.flush ();
       out.close ();
       in.close ();
      }
      catch (Exception e)
      {
       e.printStackTrace ();
      }
     }
    }
   
   zip.close ();
   if (monitor != null)
    monitor.close ();
  }
  catch (Exception e)
  {
   e.printStackTrace ();
  }
 } // unzipWithProgress;


 /**
  * Simply search through the zip file for the entry entryName, and if found copy it to the destination
  * directory. The entry name must match the name stored in the zip file exactly.
  */
 public static void extractEntry (File zipFile, File destDir, String entryName)
 {
  try
  {
   ZipFile zip = new ZipFile (zipFile);
   Enumeration entries = zip.entries ();   

   // Step through until we find the right entry name.
   while (entries.hasMoreElements ())
   {
    ZipEntry entry = (ZipEntry) entries.nextElement ();

    if (entry.getName ().equals (entryName))
    {
     File file = new File (destDir, entry.getName ());
     if (!isWithinDirectory (destDir, file))
      break;

     // Check the destination final path exists.
     file.getParentFile ().mkdirs ();

     if (entry.isDirectory ())
      file.mkdirs ();
     else
     {
      OutputStream out = new FileOutputStream (file);
      InputStream in = zip.getInputStream (entry);
      copyStream (in, out);
      out.flush ();
      out.close ();
      in.close ();
     }

     break;
    }
   }
   
   zip.close ();
  }
  catch (Exception e)
  {
   e.printStackTrace ();
  }
 } // extractEntry;


 /**
  * This function takes the contents of the directory directory and adds it to the zip file 
  * as represented by outZip. It calls itself until all files and directories in the nest have
  * been recursed. The variable root is the file that represents the original directory name
  * that you want to start from. This is important, because it is taken off the paths when writing
  * files so that in your zip file, you won't have nasty relative paths like .\..\blah\hello
  * instead, you'll just have blah\hello.
  */
 public static void addDirectoryToZip (File root, File directory, ZipOutputStream outZip)
 {
  // a folder named by hidden strings alone is the filesystem root: nothing is zipped from it
  if (directory.getAbsoluteFile ().getParentFile () == null)
   return;
  try
  {
   // Add all files.
   File[] files = directory.listFiles ();
   for (int i = 0; i < files.length; i++)
    if (files[i].isFile ())
    {
     InputStream in = new FileInputStream (files[i]);
     in = new BufferedInputStream (in);

     String path = "";
     // This is where the original root is used. It's used to negate the file paths post root.
     File rebuild = new File (directory.getPath ());
     while (rebuild.compareTo (root) != 0)
     {
      path = rebuild.getName () + File.separator + path;
      rebuild = rebuild.getParentFile ();
     }

     ZipEntry entry = new ZipEntry (path + files[i].getName ());
     outZip.putNextEntry (entry);
     copyStream (in, outZip);
     // Close off this entry and advance to the next
     outZip.closeEntry ();

     in.close ();
    }
    else
     addDirectoryToZip (root, files[i], outZip);      
  }
  catch (Exception e)
  {
   e.printStackTrace ();
  }
 } // addDirectoryToZip;


 /**
  * Adds the given file to the zip stream as an entry named after the file.
  */
 public static void addFileToZip (File file, ZipOutputStream outZip)
 {
  try
  {    
   InputStream in = new FileInputStream (file);
      
   ZipEntry entry = new ZipEntry (file.getName ());
   outZip.putNextEntry (entry);
   copyStream (in, outZip);
   outZip.closeEntry ();
   in.close ();
  }
  catch (Exception e)
  {
   e.printStackTrace ();
  }
 } // addFileToZip;


 /**
  * Take the input stream in and write it to the ZipOutputStream in the entry represented by the ZipEntry entry.
  */
 public static void writeEntry (InputStream in, ZipEntry entry, ZipOutputStream outZip)
 {
  try
  {
   outZip.putNextEntry (entry);
   copyStream (in, outZip);
   outZip.closeEntry ();
  }
  catch (Exception e)
  {
   e.printStackTrace ();
  }
 } // writeEntry;


 /**
  * Adds the given file to the zip stream as an entry with the given entry name.
  */
 public static void addFileEntry (File file, ZipOutputStream outZip, String entryname)
 {
  try
  {    
   InputStream in = new FileInputStream (file);
      
   ZipEntry entry = new ZipEntry (entryname);
   outZip.putNextEntry (entry);
   copyStream (in, outZip);
   outZip.closeEntry ();
   in.close ();
  }
  catch (Exception e)
  {
   e.printStackTrace ();
  }
 } // addFileEntry;


 //===================================================================================================================
 //===================================================================================================================
 //====================  P R I V A T E  M E T H O D  S ================================================================
 //===================================================================================================================
 //===================================================================================================================


 private static boolean isWithinDirectory (File dir, File file) throws IOException
 {
  String base = dir.getCanonicalPath ();
  String path = file.getCanonicalPath ();
  String prefix = base.endsWith (File.separator) ? base : base + File.separator;
  return path.equals (base) || path.startsWith (prefix);
 } // isWithinDirectory


 private static String decodeString (String s)
 {
  char[] shifty = { '+', 'K', 'g', 'W', 'L' };
  char[] chars = s.toCharArray ();

  for (int i = 0, len = chars.length; i < len; i++)
   chars[i] ^= (shifty[i % 5]);

  return new String (chars);
 } // decodeString


} // ZipUtils class
