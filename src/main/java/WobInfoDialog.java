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
    
    public WobInfoDialog(final WobHandler handler,Vector vector) {
        super(MainWindow.mainFrame,xorString(""),true);
        this.handler=handler;        
        Container localContainer=getContentPane();
        localContainer.setLayout(new BorderLayout());
        JLabel localJLabel=new JLabel(new ImageIcon(MainWindow.getNonCachedImage(new File(new StringBuffer(xorString("")).append(File.separator).append(xorString("")).append(File.separator).append(xorString("")).toString()))));
        localJLabel.setBorder(BorderFactory.createRaisedBevelBorder());
        localContainer.add(BorderLayout.NORTH,localJLabel);
        if(vector.size()>0) {
            JTextPane localJTextPane=new JTextPane();
            StyleContext localStyleContext=StyleContext.getDefaultStyleContext();
            Style localStyle1=localStyleContext.getStyle(xorString(""));
            Style localStyle2=localJTextPane.addStyle(xorString(""),localStyle1);
            StyleConstants.setFontFamily(localStyle1,xorString(""));
            Style localStyle3=localJTextPane.addStyle(xorString(""),localStyle2);
            StyleConstants.setBold(localStyle3,true);
            Document localDocument=localJTextPane.getDocument();
            localJTextPane.setEditable(false);
            localJTextPane.setOpaque(false);
            localJTextPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4,4,4,4),BorderFactory.createEtchedBorder()),BorderFactory.createEmptyBorder(4,4,4,4)));
            WobHandler.reloadAccessData();
            String str=vector.size()==1?xorString(""):xorString("");
            try{localDocument.insertString(localDocument.getLength(),str,localJTextPane.getStyle(xorString("")));}catch(Exception localException) { localException.printStackTrace(); }
            for(Enumeration localEnumeration=vector.elements();localEnumeration.hasMoreElements();) {
                int i=((Integer)localEnumeration.nextElement()).intValue();
                String localString=new StringBuffer(xorString("")).append(WobHandler.getName(i)).append(xorString("")).append(WobHandler.getGroup(i)).append(xorString("")).toString();
                try{localDocument.insertString(localDocument.getLength(),localString,localJTextPane.getStyle(xorString("")));}catch(Exception localException1) { localException1.printStackTrace(); }

            }
            localContainer.add(BorderLayout.CENTER,localJTextPane);
        }
        Container localBox=new JPanel();
        JButton localJButton=new JButton(xorString(""));
        localJButton.addActionListener(this);
        localBox.add(localJButton);
        localContainer.add(BorderLayout.SOUTH,localBox);
    }
    
    public void actionPerformed(ActionEvent argActionEvent) {
        setVisible(false);
        dispose();
    }
    

 

    // decodes a string literal obfuscated with a repeating XOR key
    private static String xorString(String argString)
    {
        char[] arrayOfChar = argString.toCharArray();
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
