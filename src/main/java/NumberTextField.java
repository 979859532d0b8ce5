/*
 * A text field that accepts a double or a whole number within [min, max]. When check fails, it
 * beeps, shows an error dialog and takes back focus. Every constructor calls initNTF, which turns
 * on the select-all listeners and sets the double type with its full range. setType resets min and
 * max to the range of the chosen type, so setMin and setMax must be called after setType.
 * getInteger and getDouble parse without any range check and fall back to 0, or to min when 0 is
 * outside the range.
 */
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.MouseAdapter;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NumberTextField extends JTextField implements Serializable {
  
  static final long serialVersionUID = -5020867453621882696L;
  
  public static final int TYPE_DOUBLE = 0;
  public static final int TYPE_INTEGER = 1;
  private int type;
  private double min;
  private double max;
  /**
   * Parent component for the error dialogs; initNTF sets it to the field itself.
   */
  private JComponent ownerComponent;
  private FocusAdapter focusListener;
  private MouseAdapter mouseListener;
  /**
   * Read and written only through the static isSelectAllFlag and setSelectAllFlag accessors.
   */
  private boolean selectAllFlag = false;
  
  private void initNTF() {
    setSelectAll(true);
    this.ownerComponent = this;
    setType(TYPE_DOUBLE);
  }
  
  public boolean check() {
    String text = getText().trim();
    if (this.type == TYPE_DOUBLE) {
      double d;
      // Empty or all-blank text is rejected before parsing, with a message that includes both
      // bounds.
      if (text.equals("")) {
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(this.ownerComponent, getName() + unscramble("") + this.min + unscramble("") + this.max, unscramble(""), 0);
        requestFocus();
        return false;
      } 
      try {
        d = Double.parseDouble(text);
        if (d > this.max) {
          Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(this.ownerComponent, getName() + unscramble("") + this.max, unscramble(""), 0);
          requestFocus();
          return false;
        } 
        if (d < this.min) {
          Toolkit.getDefaultToolkit().beep();
          JOptionPane.showMessageDialog(this.ownerComponent, getName() + unscramble("") + this.min, unscramble(""), 0);
          requestFocus();
          return false;
        }
        return true;
      } catch (Exception e) {
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(this.ownerComponent, getName() + unscramble(""), unscramble(""), 0);
        requestFocus();
        return false;
      } 
    } else {
      long val;
      if (text.equals("")) {
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(this.ownerComponent, getName() + unscramble("") + this.min + unscramble("") + this.max, unscramble(""), 0);
        requestFocus();
        return false;
      } 
      try {
        double d;
        d = Double.parseDouble(text);
        // Casting to long drops the fraction, so d - val is zero only for whole numbers. "5.0"
        // goes on to the range checks, while "5.5" leaves 0.5 and falls through to the error after
        // the try.
        val = (long) d;
        
        if (d - val == 0.0D) {
          if (d > this.max) {
            Toolkit.getDefaultToolkit().beep();
            // The bound is shown truncated to int, so a fractional bound set through setMin or
            // setMax appears without its fraction.
            JOptionPane.showMessageDialog(this.ownerComponent, getName() + unscramble("") + (int) this.max, unscramble(""), 0);
            requestFocus();
            return false;
          } 
          if (d < this.min) {
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(this.ownerComponent, getName() + unscramble("") + (int) this.min, unscramble(""), 0);
            requestFocus();
            return false;
          } 
          return true;
        } 
      } catch (Exception e) {
        e.printStackTrace();
      } 
      // Reached both for fractional values and for text that failed to parse.
      Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(this.ownerComponent, getName() + unscramble(""), unscramble(""), 0);
      requestFocus();
    } 
    return false;
  }
  
  public String getName() {
    // The name prefixes every error message, so a built-in label stands in when no name was set.
    if (super.getName() == null) return unscramble("");
    return super.getName();
  }
  
  public NumberTextField() {
    initNTF();
  }
  
  public void setSelectAll(boolean selectAll) {
    if (selectAll) {
      // The null check stops repeated calls from attaching a second pair of listeners; both
      // listeners are always created and removed together.
      if (this.focusListener == null) {
	this.focusListener = new NumberFieldFocusListener(this);
	this.mouseListener = new NumberFieldPressListener(this);
	addFocusListener(this.focusListener);
	addMouseListener(this.mouseListener);
      } 
    } else if (this.focusListener != null) {
      removeFocusListener(this.focusListener);
      removeMouseListener(this.mouseListener);
      this.focusListener = null;
      this.mouseListener = null;
    } 
  }
  
  public int getInteger() {
    try {
      // Integer.parseInt rejects text such as "3.0" that check accepts, so such text returns the
      // fallback value.
      int i = Integer.parseInt(getText().trim());
      return i;
    } catch (Exception e) {
      if (0.0D >= this.min && 0.0D <= this.max) return 0;
      else return (int) this.min;
    } 
  }
  
  public double getDouble() {
    try {
      double d = Double.parseDouble(getText().trim());
      return d;
    } catch (Exception e) {
      if (0.0D >= this.min && 0.0D <= this.max) return 0.0D;
      else return this.min;
    } 
  }
  
  public NumberTextField(String text) {
    super(text);
    initNTF();
  }
  
  public NumberTextField(int columns) {
    super(columns);
    initNTF();
  }
  
  public NumberTextField(String text, int columns) {
    super(text, columns);
    initNTF();
  }
  
  public void setType(int type) {
    // Any type other than TYPE_DOUBLE is handled as the integer type.
    this.type = type;
    if (type == TYPE_DOUBLE) {
      this.type = type;
      // The full double range, so a double field rejects only unparsable or empty text until
      // setMin or setMax narrows it.
      this.min = -1.7976931348623157E308D;
      this.max = 1.7976931348623157E308D;
    } else {
      // The int range written as doubles, equal to Integer.MIN_VALUE and Integer.MAX_VALUE.
      this.min = -2.147483648E9D;
      this.max = 2.147483647E9D;
    } 
  }
  
  public void setMin(double min) {
    this.min = min;
    // Clamped only in integer mode: setMin(-1e10) stores -2147483648. A later setType overwrites
    // the bound anyway.
    if (this.type == TYPE_INTEGER && min < -2.147483648E9D) {
      this.min = -2.147483648E9D;
    }
  }
  
  public void setMax(double max) {
    this.max = max;
    // Same clamp for the upper bound: setMax(1e12) in integer mode stores 2147483647.
    if (this.type == TYPE_INTEGER && max > 2.147483647E9D) {
      this.max = 2.147483647E9D;
    }
  }
  
  static boolean isSelectAllFlag(NumberTextField field) {
    return field.selectAllFlag;
  }

  static void setSelectAllFlag(NumberTextField field, boolean selectAll) {
    field.selectAllFlag = selectAll;
  }

    // Decodes an XOR-scrambled string literal.
    private static String unscramble(String s)
    {  char chars[] = s.toCharArray();
       int length = chars.length;
       for(int i = 0; i < length; i++)
           chars[i] ^= i % 5 == 0 ? '_' : i % 5 == 1 ? '"' : i % 5 == 2 ? '5' : i % 5 == 3 ? 'u' : '3';

       return new String(chars);
    }

}
