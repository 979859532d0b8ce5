import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class OperatorAreaView extends JComponent 
  implements NamedChangeListener, ActionListener {
  
  public WobView getWobView() { return wobView; }
  
  public OperatorAreaLabel getLayerLabel()
    { return layerLabel; }
  
  public boolean isFocusable() { return true; }
  
  public void deleteView() {
    detachFromModel();
    getCanvasPanel().getDocument().markModified();
    Container container = getParent();
    container.remove(this);
    container.repaint();
  }
  
  public void detachFromModel() {
    model.removeNamedChangeListener(this);
  }
  
  public void actionPerformed(ActionEvent e) {
    animFrame = (animFrame + 1) % 0xc;
    repaint();
  }
  
  public boolean isSelected() {
    return getModel().getWobModel().isSelected();
  }
  
  public boolean isSingleSelected() {
    return getModel().getWobModel().isSingleSelected();
  }
  
  public void selectionChanged(boolean bSelected) {
    repaint();
    if(bSelected) {
      getCanvasPanel().setLayer(this, Integer.MAX_VALUE);
      if(mode == STATE_IDLE && bSelected)
        scrollRectToVisible(new Rectangle(
          0, 
          0, 
          getSize().width, 
          getSize().height));
      SwingUtilities.invokeLater(new RequestFocusTask(this));
    } else getCanvasPanel().setLayer(this, getModel().getLayer());
    layerLabel.repaint();
  }
  
  private void showOperatorAreaInfo() {
    Rectangle operatorarea = getModel().getOperatorArea();
    MainWindow.showInfo(
      (new StringBuffer(decode(""))).append(operatorarea.x).append(decode("")).append(operatorarea.y).append(decode("")).append(operatorarea.width).append(decode("")).append(operatorarea.height).toString());
  }
  
  public void updateBounds() {
    setBounds(
      getCanvasPanel().getCenterOffset().x + model.getOperatorArea().x, 
      getCanvasPanel().getCenterOffset().y + model.getOperatorArea().y, 
      model.getOperatorArea().width, 
      model.getOperatorArea().height);
    calcRects();
    if(isSingleSelected())
      showOperatorAreaInfo();
  }
  
  public OperatorAreaView(OperatorAreaModel model, WobView wobView) {
    mode = 0;
    this.model = model;
    this.wobView = wobView;
    topEdge = new Rectangle();
    topRightCorner = new Rectangle();
    rightEdge = new Rectangle();
    bottomRightCorner = new Rectangle();
    bottomEdge = new Rectangle();
    bottomLeftCorner = new Rectangle();
    leftEdge = new Rectangle();
    topLeftCorner = new Rectangle();
    AbstractAction abstractaction = new SelectUpAction(this, decode(""));
    getInputMap().put(
      KeyStroke.getKeyStroke(38, 0), 
      decode(""));
    getActionMap().put(
      decode(""), 
      abstractaction);
    abstractaction = new SelectLeftAction(this, decode(""));
    getInputMap().put(
      KeyStroke.getKeyStroke(37, 0), 
      decode(""));
    getActionMap().put(
      decode(""), 
      abstractaction);
    abstractaction = new SelectDownAction(this, decode(""));
    getInputMap().put(
      KeyStroke.getKeyStroke(40, 0), 
      decode(""));
    getActionMap().put(
      decode(""), 
      abstractaction);
    abstractaction = new SelectRightAction(this, decode(""));
    getInputMap().put(
      KeyStroke.getKeyStroke(39, 0), 
      decode(""));
    getActionMap().put(
      decode(""), 
      abstractaction);
    OperatorAreaMouseListener operatorareamouselistener = new OperatorAreaMouseListener(this);
    addMouseListener(operatorareamouselistener);
    addMouseMotionListener(operatorareamouselistener);
    model.addNamedChangeListener(this);
    layerLabel = new OperatorAreaLabel(this);
  }
  
  public OperatorAreaModel getModel()
    { return model; }
  
  public OperatorCanvas getCanvasPanel()
    { return (OperatorCanvas)getParent(); }
  
  public void stateChanged(NamedChangeEvent namedchangeevent) {
    if(namedchangeevent.getName().equals(decode("")))
      deleteView();
    else
    if(namedchangeevent.getName().equals(decode("")))
      updateBounds();
    else
    if(namedchangeevent.getName().equals(decode("")))
      getLayerLabel().updateFromModel();
    else
    if(namedchangeevent.getName().equals(decode("")))
      if(isSingleSelected())
        showOperatorAreaInfo();
      else
        MainWindow.showInfo("");
    else
    if(namedchangeevent.getName().equals(decode("")))
      selectionChanged(isSelected());
  }
  
  public void calcRects() {
    int side = 5;
    int w = getSize().width;
    int h = getSize().height;
    topEdge.setBounds(side, 0, w - 2 * side, side);
    topRightCorner.setBounds(w - side, 0, side, side);
    rightEdge.setBounds(w - side, side, side, h - 2 * side);
    bottomRightCorner.setBounds(w - side, h - side, side, side);
    bottomEdge.setBounds(side, h - side, w - 2 * side, side);
    bottomLeftCorner.setBounds(0, h - side, side, side);
    leftEdge.setBounds(0, side, side, h - 2 * side);
    topLeftCorner.setBounds(0, 0, side, side);
  }
  
  public void paint(Graphics g) {
    if(getModel().getDisplayMode() == OperatorAreaModel.ALWAYS_SHOW || getModel().getDisplayMode() == OperatorAreaModel.ACTIVE_SHOW && isSelected())
      getModel().paint(g, this);
    if(isSelected()) {
      if(animFrame < 2)
        g.setColor(BLACK_SHADE);
      else
      if(animFrame < 4)
        g.setColor(DARK_GRAY);
      else
      if(animFrame < 6)
        g.setColor(MID_GRAY);
      else
      if(animFrame < 8)
        g.setColor(LIGHT_GRAY);
      else
      if(animFrame < 10)
        g.setColor(MID_GRAY);
      else
      if(animFrame < 0xc)
        g.setColor(DARK_GRAY);
      int i = getSize().width;
      int j = getSize().height;
      boolean flag = false;
      int k = animFrame - 6;
      do {
        if(k >= i)
          break;
        if(!flag) {
          g.setColor(Color.black);
          g.fillRect(k, 0, 6, 1);
          g.setColor(Color.white);
          g.fillRect(k + 6, 0, 2, 1);
        }
        k += 6;
        flag = !flag;
      } while(true);
      k = (k - i) - 6 - 4;
      do {
        if(k >= j)
          break;
        if(!flag) {
          g.setColor(Color.black);
          g.fillRect(i - 1, k, 1, 6);
          g.setColor(Color.white);
          g.fillRect(i - 1, k + 6, 1, 2);
        }
        k += 6;
        flag = !flag;
      } while(true);
      k = (i - (k - j)) + 4;
      do {
        if(k <= -6)
          break;
        if(!flag) {
          g.setColor(Color.white);
          g.fillRect(k - 2, j - 1, 2, 1);
          g.setColor(Color.black);
          g.fillRect(k, j - 1, 6, 1);
        }
        k -= 6;
        flag = !flag;
      } while(true);
      k = (j + k) + 6 + 4;
      do {
        if(k <= -6)
          break;
        if(!flag) {
          g.setColor(Color.white);
          g.fillRect(0, k - 2, 1, 2);
          g.setColor(Color.black);
          g.fillRect(0, k, 1, 6);
        }
        k -= 6;
        flag = !flag;
      } while(true);
    } else {
      g.setColor(Color.black);
      g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
    }
    super.paint(g);
  }
  
  public WobModel getWobModel()
    { return getWobView().getWob(); }
  
  static void setAnchorPoint(OperatorAreaView operatorareaview, Point point)
    { operatorareaview.anchorPoint = point; }
  
  static void setLastBounds(OperatorAreaView operatorareaview, Rectangle rectangle)
    { operatorareaview.lastBounds = rectangle; }
  
  static int getMode(OperatorAreaView operatorareaview)
    { return operatorareaview.mode; }
  
  static void setMode(OperatorAreaView operatorareaview, int i)
    { operatorareaview.mode = i; }
  
  static Rectangle getTopEdge(OperatorAreaView operatorareaview)
    { return operatorareaview.topEdge; }
  
  static Rectangle getTopRightCorner(OperatorAreaView operatorareaview)
    { return operatorareaview.topRightCorner; }
  
  static Rectangle getRightEdge(OperatorAreaView operatorareaview)
    { return operatorareaview.rightEdge; }
  
  static Rectangle getBottomRightCorner(OperatorAreaView operatorareaview)
    { return operatorareaview.bottomRightCorner; }
  
  static Rectangle getBottomEdge(OperatorAreaView operatorareaview)
    { return operatorareaview.bottomEdge; }
  
  static Rectangle getBottomLeftCorner(OperatorAreaView operatorareaview)
    { return operatorareaview.bottomLeftCorner; }
  
  static Rectangle getLeftEdge(OperatorAreaView operatorareaview)
    { return operatorareaview.leftEdge; }
  
  static Rectangle getTopLeftCorner(OperatorAreaView operatorareaview)
    { return operatorareaview.topLeftCorner; }
  
  static Point getAnchorPoint(OperatorAreaView operatorareaview)
    { return operatorareaview.anchorPoint; }
  
  static Rectangle getLastBounds(OperatorAreaView operatorareaview)
    { return operatorareaview.lastBounds; }
  
  private static String decode(String s) {
    char ac[] = s.toCharArray();
    int i = 0;
    for(int j = ac.length; i < j; i++) {
      int byte0;
      switch(i % 5) {
      case 0: 
      	byte0 = 1;
      	break;
      case 1: 
      	byte0 = 45;
      	break;
      case 2: 
      	byte0 = 83;
      	break;
      case 3: 
      	byte0 = 79;
      	break;
      default:
      	byte0 = 120;
      	break;
      }
      ac[i] = (char)(ac[i] ^ byte0);
    }
    return new String(ac);
  }
  
  static int STATE_IDLE = 0;
  static int STATE_MAX = 9;
  static int DIR_UP = 1;
  static int DIR_LEFT = 2;
  static int DIR_DOWN = 3;
  static int DIR_RIGHT = 4;
  static int KEY_FIVE = 5;
  static int KEY_SIX = 6;
  static int KEY_SEVEN = 7;
  static int KEY_EIGHT = 8;
  private static final Color BLACK_SHADE = new Color(0, 0, 0);
  private static final Color DARK_GRAY = new Color(40, 40, 40);
  private static final Color MID_GRAY = new Color(80, 80, 80);
  private static final Color LIGHT_GRAY = new Color(120, 120, 120);
  private Point anchorPoint;
  private Rectangle lastBounds;
  private Rectangle topEdge;
  private Rectangle topRightCorner;
  private Rectangle rightEdge;
  private Rectangle bottomRightCorner;
  private Rectangle bottomEdge;
  private Rectangle bottomLeftCorner;
  private Rectangle leftEdge;
  private Rectangle topLeftCorner;
  private Timer animTimer;
  private int animFrame;
  private static final int DASH_LENGTH = 6;
  private OperatorAreaModel model;
  private WobView wobView;
  private OperatorAreaLabel layerLabel;
  private int mode;
  private final int UNIT = 1;
}
