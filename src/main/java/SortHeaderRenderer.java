/*
 * Table header renderer that draws each header cell as a button showing the column title and an
 * icon picked from its sort state: descending, neutral or ascending. Colours and font come from
 * the table's header, but on Mac a fixed light grey with a raised bevel replaces them.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

   class SortHeaderRenderer extends JButton implements TableCellRenderer {
      /**
       * The three icons are static and shared by every instance; a null ascendingIcon means they
       * are not loaded yet, so they are loaded once, by the first renderer built.
       */
      public static ImageIcon ascendingIcon = null;
      public static ImageIcon neutralIcon;
      public static ImageIcon descendingIcon;

      /**
       * Sort direction: -1 is descending, 0 neutral and 1 ascending; any other value sets no icon
       * and leaves the previous one shown.
       */
      public int sortState = 0;

      public SortHeaderRenderer() {
         setHorizontalAlignment(SwingConstants.CENTER);
         if (ascendingIcon == null) {
            ascendingIcon = new ImageIcon(decodeString(""));
            // The neutral icon is null, so a column in the neutral state shows its text only.
            neutralIcon = null;
            descendingIcon = new ImageIcon(decodeString(""));
         }
      }


      public Component getTableCellRendererComponent(JTable table,
                        Object value,
                        boolean isSelected,
                        boolean hasFocus,
                        int row,
                        int column) {


         if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
               setForeground(header.getForeground());
               setBackground(header.getBackground());
               setFont(header.getFont());
            }
         }

         setText((value == null) ? "" : value.toString());
         // On Mac the header background set above is replaced by a fixed light grey and a raised
         // bevel border; elsewhere the border comes from the UIManager.
         if (MainWindow.isMac()) {
            setBackground(new Color(233,233,233));
            setOpaque(true);
            setBorder(BorderFactory.createRaisedBevelBorder());
         } else {
            setBorder(UIManager.getBorder(decodeString("")));
         }
         if (sortState == -1)
            setIcon(descendingIcon);
         if (sortState == 0)
            setIcon(neutralIcon);
         if (sortState == 1)
            setIcon(ascendingIcon);
         // The one button instance is reused for every header cell, so each call sets the text,
         // border and icon again before returning it.
         return this;

      }

   private static String decodeString(String encoded) {
char [] chars = encoded.toCharArray(); for (int count=0 ; count<chars.length ; count++) switch (count%5) {case 0 : chars[count] = (char) (chars[count] ^ ';'); break; case 1 : chars[count] = (char) (chars[count] ^ 'E'); break; case 2 : chars[count] = (char) (chars[count] ^ '0'); break; case 3 : chars[count] = (char) (chars[count] ^ 0x1b); break; default : chars[count] = (char) (chars[count] ^ 0x10); break;}
return new String(chars);
}



   }
