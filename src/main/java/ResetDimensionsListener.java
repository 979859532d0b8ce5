import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetDimensionsListener implements ActionListener {
  final OperatorAreaProperties properties;

  ResetDimensionsListener(OperatorAreaProperties properties) {
    this.properties = properties;
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals(decode("")) == false)
      return;
    OperatorAreaProperties.getXField(properties).setText("");
    OperatorAreaProperties.getYField(properties).setText("");
    OperatorAreaProperties.getWidthField(properties)
        .setText(
            new StringBuffer("")
                .append(OperatorAreaProperties.getSourceModel(properties).getWobModel().getParent().getDisplayDimension().width).toString());
    OperatorAreaProperties.getHeightField(properties)
        .setText(
            new StringBuffer("")
                .append(OperatorAreaProperties.getSourceModel(properties).getWobModel().getParent().getDisplayDimension().height).toString());
  }

  private static String decode(String s) {
    char[] c = s.toCharArray();
    for (int i = 0, l = c.length; i < l; ++i)
      c[i] ^= "\u0005JoVB".charAt(i % 5);
    return new String(c);
  }
}
