/*
 * Modal information dialog owned by MainWindow.mainFrame. It shows an image on top and, when any
 * ids are given, a read-only styled text pane listing each id's name and group from WobHandler.
 * The access data is reloaded before the names are read, and the heading text depends on whether
 * there is one id or several. A single close button hides and disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class WobInfoDialog extends JDialog implements ActionListener {
    final WobHandler handler;    
    
    /**
     * wobIds must hold Integer elements; any other element type throws ClassCastException when the
     * list is built.
     */
    public WobInfoDialog(final WobHandler handler,Vector wobIds) {
        super(MainWindow.mainFrame,xorString(""),true);
        this.handler=handler;        
        Container contentPane=getContentPane();
        contentPane.setLayout(new BorderLayout());
        // The image comes from MainWindow.getNonCachedImage, using a path of three segments joined
        // with File.separator.
        JLabel imageLabel=new JLabel(new ImageIcon(MainWindow.getNonCachedImage(new File(new StringBuffer(xorString("")).append(File.separator).append(xorString("")).append(File.separator).append(xorString("")).toString()))));
        imageLabel.setBorder(BorderFactory.createRaisedBevelBorder());
        contentPane.add(BorderLayout.NORTH,imageLabel);
        // With an empty vector no text pane is added, so the dialog shows only the image and the
        // close button.
        if(wobIds.size()>0) {
            JTextPane textPane=new JTextPane();
            StyleContext styleContext=StyleContext.getDefaultStyleContext();
            Style defaultStyle=styleContext.getStyle(xorString(""));
            Style regularStyle=textPane.addStyle(xorString(""),defaultStyle);
            // The font family is set on the style taken from the shared default StyleContext. The
            // two styles added to the pane inherit it through their parent chain. The bold style
            // adds only bold on top of the regular one.
            StyleConstants.setFontFamily(defaultStyle,xorString(""));
            Style boldStyle=textPane.addStyle(xorString(""),regularStyle);
            StyleConstants.setBold(boldStyle,true);
            Document document=textPane.getDocument();
            textPane.setEditable(false);
            // Non-opaque, so the dialog background shows through the read-only text.
            textPane.setOpaque(false);
            // Nested borders give 4 pixels of space outside an etched line and 4 pixels inside it.
            textPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4,4,4,4),BorderFactory.createEtchedBorder()),BorderFactory.createEmptyBorder(4,4,4,4)));
            // Reloads the data first, so the names and groups below reflect its current state.
            WobHandler.reloadAccessData();
            String heading=wobIds.size()==1?xorString(""):xorString("");
            // Inserting at getLength appends; a failed insert is printed and the dialog is still
            // built.
            try{document.insertString(document.getLength(),heading,textPane.getStyle(xorString("")));}catch(Exception ex) { ex.printStackTrace(); }
            // Lines follow the Vector's element order.
            for(Enumeration e=wobIds.elements();e.hasMoreElements();) {
                int id=((Integer)e.nextElement()).intValue();
                String line=new StringBuffer(xorString("")).append(WobHandler.getName(id)).append(xorString("")).append(WobHandler.getGroup(id)).append(xorString("")).toString();
                try{document.insertString(document.getLength(),line,textPane.getStyle(xorString("")));}catch(Exception ex) { ex.printStackTrace(); }

            }
            contentPane.add(BorderLayout.CENTER,textPane);
        }
        Container buttonPanel=new JPanel();
        JButton closeButton=new JButton(xorString(""));
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);
        contentPane.add(BorderLayout.SOUTH,buttonPanel);
    }
    
    /**
     * Only the close button is registered with this listener, so any event it gets closes the
     * dialog and releases its window resources.
     */
    public void actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }
    

 

    // decodes a string literal obfuscated with a repeating XOR key
    private static String xorString(String encoded)
    {
        char[] arrayOfChar = encoded.toCharArray();
        int i = arrayOfChar.length;
        for (int j = 0; j < i; j++) {
            int k = j;
            char c = arrayOfChar[k];
            int m;
            switch (j % 5)
            {
                case 0: 
                    m = 100;
                    break;
                case 1: 
                    m = 92;
                    break;
                case 2: 
                    m = 5;
                    break;
                case 3: 
                    m = 61;
                    break;
                default: 
                    m = 32;
            }
            arrayOfChar[k] = ((char)(c ^ m));
        }
        return new String(arrayOfChar);
    } 
}
