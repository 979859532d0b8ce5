import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

public class FileTypeView extends FileView {
   ImageIcon archiveIcon = new ImageIcon(decodeString(""));
   ImageIcon imageIcon = new ImageIcon(decodeString(""));
   ImageIcon documentIcon = new ImageIcon(decodeString(""));
   ImageIcon audioIcon = new ImageIcon(decodeString(""));
   ImageIcon videoIcon = new ImageIcon(decodeString(""));

   public static final String archiveExt = "";
   public static final String imageExt = "";
   public static final String audioExt = "";
   public static final String videoExt = "";
   public static final String documentExt = "";
   public static final String textExt = "";
   public static final String scriptExt = "";

   public String getFileExtension(File f) {
      String extension = null;
      String fileName = f.getName();
      int i = fileName.lastIndexOf('.');
      if(i>0 &&  i<fileName.length()-1) {
         extension = fileName.substring(i+1).toLowerCase();
      }
      return extension;
   }

   public String getName(File f) {
      String name = null;

      return name;
   }

   public String getDescription(File f) {
      String description = null;
      return description;
   }

   public Boolean isTraversable(File f) {
      Boolean traversable = null;

      return traversable;
   }

   public String getTypeDescription(File f) {
      String extension = getFileExtension(f);
      String type = null;

      if (extension != null) {
         if (extension.equals(decodeString(""))) {
            type = decodeString("");
         } else if (extension.equals(decodeString(""))) {
            type = decodeString("");
         } else if (extension.equals(decodeString(""))
               || extension.equals(decodeString(""))) {
            type = decodeString("");
         } else if (extension.equals(decodeString(""))
               || extension.equals(decodeString(""))
               || extension.equals(decodeString(""))) {
            type = decodeString("");
         }

      }

      return type;
   }

   public Icon getIcon(File f) {
      String extension = getFileExtension(f);
      Icon icon = null;

      if (extension != null) {
         if (extension.equals(decodeString(""))) {
            icon = archiveIcon;
         } else if (extension.equals(decodeString(""))) {
            icon = imageIcon;
         } else if (extension.equals(decodeString(""))) {
            icon = audioIcon;
         } else if (extension.equals(decodeString(""))) {
            icon = videoIcon;
         } else if (extension.equals(decodeString(""))
               || extension.equals(decodeString(""))
               || extension.equals(decodeString(""))) {
            icon = documentIcon;
         }
      }
      return icon;
   }

   private static String decodeString(String encoded) {
char [] chars = encoded.toCharArray(); for (int count=0 ; count<chars.length ; count++) switch (count%5) {case 0 : chars[count] = (char) (chars[count] ^ '\u000b'); break; case 1 : chars[count] = (char) (chars[count] ^ 'L'); break; case 2 : chars[count] = (char) (chars[count] ^ 0x1c); break; case 3 : chars[count] = (char) (chars[count] ^ 'f'); break; default : chars[count] = (char) (chars[count] ^ 0x17); break;}
return new String(chars);

   }
}
