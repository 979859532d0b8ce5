/*
 * One editable port row with name, port number, queue size, type and extra fields laid out left to
 * right. All five fields share one focus listener and one document listener, attached once by the
 * constructor through addListeners. validateFields checks the number fields and the name before
 * createPort parses the text into a Port.
 */
import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PortRowPanel extends JPanel {
  public NumberTextField queueSize;
  public NumberTextField portNumber;
  public JTextField nameField;
  public JTextField typeField;
  public JTextField extraField;
  PortRowPanel self;
  ProjectFocusListener focusHandler;
  DocumentChangeListener documentHandler;
  final PortListPanel owner;

  /**
   * Checks the queue size, then the port number, then the name, returning false at the first
   * failure. A name of only spaces triggers a beep, an error dialog (message type 0 is
   * ERROR_MESSAGE) and focus on the name field.
   */
  public boolean validateFields() {
    if (!(queueSize.check())) {
      return false;
    }
    if (!(portNumber.check())) {
      return false;
    }
    if (nameField.getText().trim().equals("")) {
      Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(this, decode(""), decode(""), 0);
      nameField.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Each call registers the handlers again, so a second call would make every event reach them
   * twice.
   */
  public void addListeners() {
    nameField.addFocusListener(focusHandler);
    portNumber.addFocusListener(focusHandler);
    queueSize.addFocusListener(focusHandler);
    typeField.addFocusListener(focusHandler);
    extraField.addFocusListener(focusHandler);
    nameField.getDocument().addDocumentListener(documentHandler);
    portNumber.getDocument().addDocumentListener(documentHandler);
    queueSize.getDocument().addDocumentListener(documentHandler);
    typeField.getDocument().addDocumentListener(documentHandler);
    extraField.getDocument().addDocumentListener(documentHandler);
  }

  public Port createPort(PortBundle portBundle, boolean isIn) {
    // Integer.parseInt throws on non-integer text, so validate first; the type is trimmed (" int "
    // becomes "int") but the name is not.
    return new Port(nameField.getText(), Integer.parseInt(portNumber.getText()), Integer.parseInt(queueSize.getText()), typeField.getText().trim(), isIn, portBundle);
  }

  PortRowPanel(PortListPanel portListPanel) {
    owner = portListPanel;
    self = this;
    nameField = new JTextField(15);
    portNumber = new NumberTextField(3);
    portNumber.setType(NumberTextField.TYPE_INTEGER);
    // Bounds given to NumberTextField: port number 1 to 65536, queue size 0 to 65536.
    portNumber.setMin(1.0);
    portNumber.setMax(65536.0);
    queueSize = new NumberTextField(3);
    queueSize.setType(NumberTextField.TYPE_INTEGER);
    queueSize.setMin(0.0);
    queueSize.setMax(65536.0);
    typeField = new JTextField(17);
    extraField = new JTextField(17);
    add(nameField);
    add(portNumber);
    add(queueSize);
    add(typeField);
    add(extraField);
    focusHandler = new ProjectFocusListener(this);
    documentHandler = new DocumentChangeListener(this);
    addListeners();
  }

  static PortListPanel getOwner(PortRowPanel portRowPanel) {
	return portRowPanel.owner;
  }

  /**
   * XORs each character with one of five keys picked by index modulo 5.
   */
  private static String decode(String source) {
	char[] sourceChars = source.toCharArray();
	final int length = sourceChars.length;
    for (int index = 0; index < length; index++) {
      char current = sourceChars[index];
      int key;
      switch (index % 5)
      {
      case 0:
        key = 95;
        break;
      case 1:
        key = 81;
        break;
      case 2:
        key = 91;
        break;
      case 3:
        key = 112;
        break;
      default:
        key = 59;
        break;
      }
      sourceChars[index] = (char)(current ^ key);
    }
    return new String(sourceChars);
  }
}
