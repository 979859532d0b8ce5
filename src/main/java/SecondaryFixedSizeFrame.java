import java.awt.Dimension;
import java.awt.HeadlessException;

import javax.swing.JFrame;

final class SecondaryFixedSizeFrame
  extends JFrame
{
  SecondaryFixedSizeFrame(String title)
    throws HeadlessException
  {
    super(title);
  }
  
  public Dimension getPreferredSize() {
    return new Dimension(800, 600);
  }
}
