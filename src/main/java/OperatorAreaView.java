/*
 * Shows one rectangular area from an OperatorAreaModel as a Swing component on an OperatorCanvas.
 * It places itself at the model's area shifted by the canvas centre offset, and it listens to the
 * model for named change events. On those events it removes itself, moves, refreshes its layer
 * label, updates the info text or follows selection changes. When selected it is raised to the top
 * layer, scrolled into view, focused and outlined with moving dashes whose phase comes from
 * animFrame, which each action event advances. Arrow keys are bound to selection actions, and a
 * mouse listener shares the view's mode, anchor point, last bounds and eight edge and corner
 * rectangles through the static accessors.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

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
  
  /**
   * The view detaches before it leaves the canvas so that later model events no longer reach a
   * removed component. The parent is kept in a local because Swing clears it on remove, and it is
   * still needed for the repaint.
   */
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
  
  /**
   * The frame cycles through 0 to 11 (11 wraps to 0), and each step shifts the dashed outline by
   * one pixel on the next paint.
   */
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
  
  /**
   * When selected, the view moves to layer Integer.MAX_VALUE above its siblings and scrolls into
   * view only while the mode is STATE_IDLE. Focus is requested through invokeLater, so it happens
   * after the current event has been handled. When deselected, the view returns to the model's own
   * layer.
   */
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
    // The info line is the area's x, y, width and height with fixed text pieces between them.
    Rectangle operatorarea = getModel().getOperatorArea();
    MainWindow.showInfo(
      (new StringBuffer(decode(""))).append(operatorarea.x).append(decode("")).append(operatorarea.y).append(decode("")).append(operatorarea.width).append(decode("")).append(operatorarea.height).toString());
  }
  
  public void updateBounds() {
    // Model coordinates are relative to the canvas centre, so an offset of (400,300) and an area
    // at (10,-20) put the component at (410,280). calcRects runs afterwards because the hit
    // rectangles depend on the new size.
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
    // Mode 0 equals STATE_IDLE. Each arrow key is bound in two steps: the input map turns the key
    // into a name, and the action map turns that name into the selection action.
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
    AbstractAction action = new SelectUpAction(this, decode(""));
    getInputMap().put(
      KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), 
      decode(""));
    getActionMap().put(
      decode(""), 
      action);
    action = new SelectLeftAction(this, decode(""));
    getInputMap().put(
      KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), 
      decode(""));
    getActionMap().put(
      decode(""), 
      action);
    action = new SelectDownAction(this, decode(""));
    getInputMap().put(
      KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), 
      decode(""));
    getActionMap().put(
      decode(""), 
      action);
    action = new SelectRightAction(this, decode(""));
    getInputMap().put(
      KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), 
      decode(""));
    getActionMap().put(
      decode(""), 
      action);
    OperatorAreaMouseListener mouseListener = new OperatorAreaMouseListener(this);
    addMouseListener(mouseListener);
    addMouseMotionListener(mouseListener);
    // From here the view receives the model's named events until detachFromModel is called.
    model.addNamedChangeListener(this);
    layerLabel = new OperatorAreaLabel(this);
  }
  
  public OperatorAreaModel getModel()
    { return model; }
  
  public OperatorCanvas getCanvasPanel()
    { return (OperatorCanvas)getParent(); }
  
  public void stateChanged(NamedChangeEvent e) {
    // The first matching name wins. The branches handle, in order: removing the view, a bounds
    // update, a label refresh, the info text (cleared unless exactly one area is selected) and a
    // selection change.
    if(e.getName().equals(decode("")))
      deleteView();
    else
    if(e.getName().equals(decode("")))
      updateBounds();
    else
    if(e.getName().equals(decode("")))
      getLayerLabel().updateFromModel();
    else
    if(e.getName().equals(decode("")))
      if(isSingleSelected())
        showOperatorAreaInfo();
      else
        MainWindow.showInfo("");
    else
    if(e.getName().equals(decode("")))
      selectionChanged(isSelected());
  }
  
  public void calcRects() {
    // The calculation splits a 5-pixel border into four edges and four corners. For w=100 and
    // h=60, topEdge is (5,0,90,5), rightEdge is (95,5,5,50) and bottomRightCorner is (95,55,5,5).
    // Below 10 pixels in either dimension, the edge lengths go negative.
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
    // The model paints its own content only when its display mode is ALWAYS_SHOW, or ACTIVE_SHOW
    // while the area is selected.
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
      int width = getSize().width;
      int height = getSize().height;
      boolean gap = false;
      // The walk starts DASH_LENGTH before animFrame so dashes creep along as the frame advances.
      // With width 20 and frame 0, dashes fall at -6, 6 and 18, each followed by a 2-pixel white
      // tick, and pos ends at 24.
      int pos = animFrame - DASH_LENGTH;
      do {
        if(pos >= width)
          break;
        if(!gap) {
          g.setColor(Color.black);
          g.fillRect(pos, 0, DASH_LENGTH, 1);
          g.setColor(Color.white);
          g.fillRect(pos + DASH_LENGTH, 0, 2, 1);
        }
        pos += DASH_LENGTH;
        gap = !gap;
      } while(true);
      // The overshoot past the right end carries onto the right edge. The gap flag also carries
      // over, so the pattern continues around the corner, and the bottom and left edges then walk
      // backwards toward zero in the same way.
      pos = (pos - width) - DASH_LENGTH - 4;
      do {
        if(pos >= height)
          break;
        if(!gap) {
          g.setColor(Color.black);
          g.fillRect(width - 1, pos, 1, DASH_LENGTH);
          g.setColor(Color.white);
          g.fillRect(width - 1, pos + DASH_LENGTH, 1, 2);
        }
        pos += DASH_LENGTH;
        gap = !gap;
      } while(true);
      pos = (width - (pos - height)) + 4;
      do {
        if(pos <= -DASH_LENGTH)
          break;
        if(!gap) {
          g.setColor(Color.white);
          g.fillRect(pos - 2, height - 1, 2, 1);
          g.setColor(Color.black);
          g.fillRect(pos, height - 1, DASH_LENGTH, 1);
        }
        pos -= DASH_LENGTH;
        gap = !gap;
      } while(true);
      pos = (height + pos) + DASH_LENGTH + 4;
      do {
        if(pos <= -DASH_LENGTH)
          break;
        if(!gap) {
          g.setColor(Color.white);
          g.fillRect(0, pos - 2, 1, 2);
          g.setColor(Color.black);
          g.fillRect(0, pos, 1, DASH_LENGTH);
        }
        pos -= DASH_LENGTH;
        gap = !gap;
      } while(true);
    } else {
      // An unselected area gets a plain 1-pixel black frame instead of dashes.
      g.setColor(Color.black);
      g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
    }
    // JComponent.paint then draws any child components on top of the outline.
    super.paint(g);
  }
  
  public WobModel getWobModel()
    { return getWobView().getWob(); }
  
  /**
   * These static accessors let the mouse listener and actions read and change private state
   * without instance methods.
   */
  static void setAnchorPoint(OperatorAreaView view, Point point)
    { view.anchorPoint = point; }
  
  static void setLastBounds(OperatorAreaView view, Rectangle rectangle)
    { view.lastBounds = rectangle; }
  
  static int getMode(OperatorAreaView view)
    { return view.mode; }
  
  static void setMode(OperatorAreaView view, int i)
    { view.mode = i; }
  
  static Rectangle getTopEdge(OperatorAreaView view)
    { return view.topEdge; }
  
  static Rectangle getTopRightCorner(OperatorAreaView view)
    { return view.topRightCorner; }
  
  static Rectangle getRightEdge(OperatorAreaView view)
    { return view.rightEdge; }
  
  static Rectangle getBottomRightCorner(OperatorAreaView view)
    { return view.bottomRightCorner; }
  
  static Rectangle getBottomEdge(OperatorAreaView view)
    { return view.bottomEdge; }
  
  static Rectangle getBottomLeftCorner(OperatorAreaView view)
    { return view.bottomLeftCorner; }
  
  static Rectangle getLeftEdge(OperatorAreaView view)
    { return view.leftEdge; }
  
  static Rectangle getTopLeftCorner(OperatorAreaView view)
    { return view.topLeftCorner; }
  
  static Point getAnchorPoint(OperatorAreaView view)
    { return view.anchorPoint; }
  
  static Rectangle getLastBounds(OperatorAreaView view)
    { return view.lastBounds; }
  
  /**
   * Each character is XORed with a key that repeats every five positions, so applying the method
   * twice returns the input unchanged.
   */
  private static String decode(String s) {
    char ac[] = s.toCharArray();
    int i = 0;
    for(int j = ac.length; i < j; i++) {
      int key;
      switch(i % 5) {
      case 0: 
      	key = 1;
      	break;
      case 1: 
      	key = 45;
      	break;
      case 2: 
      	key = 83;
      	break;
      case 3: 
      	key = 79;
      	break;
      default:
      	key = 120;
      	break;
      }
      ac[i] = (char)(ac[i] ^ key);
    }
    return new String(ac);
  }
  
  /**
   * STATE_IDLE is the mode in which a selection scrolls the area into view, and the constructor
   * starts in it.
   */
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
  /**
   * animFrame stays in 0..11 because of the modulo in actionPerformed.
   */
  private int animFrame;
  /**
   * DASH_LENGTH is both a dash's length and the step between dash and gap positions.
   */
  private static final int DASH_LENGTH = 6;
  private OperatorAreaModel model;
  private WobView wobView;
  private OperatorAreaLabel layerLabel;
  private int mode;
  private final int UNIT = 1;
}
