import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.JDialog;

final class FixedSizeDialog2 extends JDialog
{

    FixedSizeDialog2(Dialog argDialog, String argString)
        throws HeadlessException
    {
        super(argDialog, argString);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(800, 600);
    }
}
