import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
This is a list cell renderer class that puts numbers in front of the
list elements, based on their index (zero-based), plus one.
It places a 0 in front of numbers less than
10.  It gets the filename with its checksum stripped out too.
*/

class NumberedListCellRenderer extends DefaultListCellRenderer {
   private boolean numbered;
	final FileOrderDialog owner;
   public NumberedListCellRenderer(FileOrderDialog owner, boolean numbered) {
      super();
		this.owner = owner;
      this.numbered = numbered;
   }
   
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
       
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      String numString = "";
      if (numbered) {
         if (index <= 8) {
            numString = new StringBuffer("0").append(index+1).append(decodeString("")).toString();
         } else {
            numString = new StringBuffer("").append(index+1).append(decodeString("")).toString();
         }
      }
      setText(numString + FileDependency.removeCheckSum(value.toString()));
      return this;

   }

   private static String decodeString(String encoded) {
char [] chars = encoded.toCharArray(); for (int count=0 ; count<chars.length ; count++) switch (count%5) {case 0 : chars[count] = (char) (chars[count] ^ 'I'); break; case 1 : chars[count] = (char) (chars[count] ^ '4'); break; case 2 : chars[count] = (char) (chars[count] ^ ']'); break; case 3 : chars[count] = (char) (chars[count] ^ 'P'); break; default : chars[count] = (char) (chars[count] ^ 0x16); break;}
return new String(chars);
}

}
