/*
 * A modeless child of another dialog that always reports an 800 by 600 preferred size, so pack
 * sizes it to exactly that.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.JDialog;

final class FixedSizeDialog
extends JDialog {

    FixedSizeDialog(Dialog dialog, String name)
    throws HeadlessException {
        super(dialog, name);
    }

    public Dimension getPreferredSize() {
        return new Dimension(800, 600);
    }
}
