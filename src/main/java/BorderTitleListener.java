/*
 * Keeps the opacity slider's titled-border caption in step with its value. On each change event it
 * rebuilds the caption from a decoded prefix followed by the slider's current integer value, then
 * repaints the slider.
 */
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BorderTitleListener implements ChangeListener {
  final OperatorAreaProperties properties;

  BorderTitleListener(OperatorAreaProperties properties) {
    this.properties = properties;
  }

  /**
   * The cast requires the slider's border to be a TitledBorder; any other border type throws
   * ClassCastException here.
   */
  public void stateChanged(ChangeEvent ce) {
    ((TitledBorder) OperatorAreaProperties.getOpacitySlider(properties).getBorder())
        .setTitle(new StringBuffer(decode("")).append(OperatorAreaProperties.getOpacitySlider(properties).getValue()).toString());
    // Changing a border's title does not redraw the component by itself, so the repaint is needed
    // for the new caption to appear.
    OperatorAreaProperties.getOpacitySlider(properties).repaint();
  }

  /**
   * XORs each character with the five-character key, cycling through the key by position, so
   * applying it twice gives back the input.
   */
  private static String decode(String s) {
    char[] c = s.toCharArray();
    for (int i = 0, l = c.length; i < l; ++i)
      c[i] ^= "Ypt]=".charAt(i % 5);
    return new String(c);
  }
}
