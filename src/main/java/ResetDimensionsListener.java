import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetDimensionsListener implements ActionListener {
  final OperatorAreaProperties panel;

  ResetDimensionsListener(OperatorAreaProperties oap) {
    this.panel = oap;
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals(decode("")) == false)
      return;
    OperatorAreaProperties.getXField(panel).setText("");
    OperatorAreaProperties.getYField(panel).setText("");
    OperatorAreaProperties.getWidthField(panel)
        .setText(
            new StringBuffer("")
                .append(OperatorAreaProperties.getSourceModel(panel).getWobModel().getParent().getDisplayDimension().width).toString());
    OperatorAreaProperties.getHeightField(panel)
        .setText(
            new StringBuffer("")
                .append(OperatorAreaProperties.getSourceModel(panel).getWobModel().getParent().getDisplayDimension().height).toString());
  }

  private static String decode(String s) {
    char[] c = s.toCharArray();
    for (int i = 0, l = c.length; i < l; ++i)
      c[i] ^= "\u0005JoVB".charAt(i % 5);
    return new String(c);
  }
}
