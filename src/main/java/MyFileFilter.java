/*
 * Restricts a Swing file chooser to directories and to files whose lowercased extension has been
 * registered, and builds the description text the chooser shows. Extensions are kept as keys of a
 * Hashtable, so accept looks them up by key and a duplicate collapses into one entry.
 * getDescription builds its text lazily and keeps it in cachedDescription. addExtension,
 * setDescription and setExtensionListInDescription each clear that cache, so the next call
 * rebuilds it.
 */
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class MyFileFilter extends FileFilter {
   private static String blankPrefix = unscramble("");
   private static String blankSuffix = unscramble("");
   /**
    * Keys are lowercased extensions; the value stored is this filter, and it is only ever checked
    * for non-null.
    */
   private Hashtable extensions = null;
   private String description = null;
   /**
    * Null means stale; getDescription rebuilds it on its next call.
    */
   private String cachedDescription = null;
   private boolean extensionListInDescription = true;
 
   public MyFileFilter() {
      this.extensions =  new Hashtable(); 
   }

   public MyFileFilter(String ext) {
      this(ext,null);
   }

   public MyFileFilter(String ext,String description) {
      this();
      if(ext != null) addExtension(ext);
      if(description!= null) setDescription(description);
   }

   public MyFileFilter(String[] filters) {
      this(filters,null);
   }

   /**
    * A null array throws NullPointerException at filters.length, and a null element throws inside
    * addExtension.
    */
   public MyFileFilter(String[] filters,String description) {
      this();
      for(int i=0; i<filters.length; i++) {
         addExtension(filters[i]);
      }
      if (description != null) setDescription(description);
   }

   public boolean accept(File f) {
      if(f != null) {
         if (f.isDirectory()) return true; 
         // Directories always pass so the user can navigate. A file passes only if its extension,
         // lowercased by getExtension, is a key; names such as "README" yield null and are
         // rejected.
         if (getExtension(f)!= null && extensions.get(getExtension(f)) != null) return true; 
      }
      return false;
   }

   public String getExtension(File f) {
      String ext = null;
      if(f != null) {
         String filename = f.getName();
         int i = filename.lastIndexOf('.');

         // The dot must be neither the first nor the last character: "a.TXT" gives "txt", while
         // ".profile" and "file." give null.
         if((i > 0) && (i < filename.length() - 1)) {
            ext = filename.substring(i+1).toLowerCase();
         }
      }
      return ext;
   }

   public void addExtension(String extension) {
      if(extensions == null)  extensions = new Hashtable(5);
      // Lowercasing here and in getExtension makes matching case-insensitive; a null extension
      // throws NullPointerException.
      extensions.put(extension.toLowerCase(),this);
      cachedDescription = null;
   }

   public String getDescription() {
      if(cachedDescription  == null) {
         // A custom description with the extension list turned off is returned unchanged.
         if(description != null && !isExtensionListInDescription()) {
            cachedDescription = description;
         }
         else {
            cachedDescription = description == null ? "" : description + unscramble("");
            // Extensions appear in Hashtable enumeration order, which need not match the order
            // they were added.
            Enumeration extensionsEnum = extensions.keys();
            if(extensionsEnum.hasMoreElements()) {
               cachedDescription += "" + (String) extensionsEnum.nextElement();
               while(extensionsEnum.hasMoreElements()) {
                  cachedDescription += unscramble("")+(String)extensionsEnum.nextElement();
               }
            }
            cachedDescription += "";
         }
      } 
      return cachedDescription;
   }

   public void setDescription(String description) {
      this.description = description;
      cachedDescription = null;
   }

   public void setExtensionListInDescription(boolean b) {
      extensionListInDescription = b;
      cachedDescription = null;
   }

   public boolean isExtensionListInDescription() {
      return extensionListInDescription;
   }
   
 
    // Decodes an XOR-scrambled string literal.
    private static String unscramble(String s)
    {  char chars[] = s.toCharArray();
       // toCharArray gives a copy, so the argument string itself is not modified.
       int length = chars.length;
       for(int i = 0; i < length; i++)
           chars[i] ^= i % 5 == 0 ? ';' : i % 5 == 1 ? '\002' : i % 5 == 2 ? '7' : i % 5 == 3 ? '/' : '&';

       return new String(chars);
    }
}
