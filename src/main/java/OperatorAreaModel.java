import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.MemoryImageSource;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.event.EventListenerList;

public class OperatorAreaModel implements Externalizable, ActionListener {

  static final long serialVersionUID = -3502586494954035687L;
  public static int ALWAYS_SHOW = 1;
  public static int ACTIVE_SHOW = 2;
  public static int NEVER_SHOW = 3;
  private Rectangle operatorArea;
  private boolean snap = false;
  private int displayMode = ALWAYS_SHOW;
  public int oldlayer = 1;
  private WobModel wobModel;
  private boolean activeAtStartup = true;
  private boolean stampAtStartup = false;
  private double opacity = 100.0D;
  NamedChangeEvent namedChangeEvent;
  EventListenerList listenerList = new EventListenerList();
  private static Image transparentSelectedImg;
  private boolean isPixelChanger;
  private int fixPoint;
  private int cursorType = 14;
  private boolean horizontallyResizable = true;
  private boolean verticallyResizable = true;
  // the listeners' class, known by its type (its name is hidden)
  static Class namedChangeListenerClass = NamedChangeListener.class;

  public void singleSelectionChanged() {
    fireNamedChange(unscramble(""));
  }

  public void selectionChanged()
  {
    fireNamedChange(unscramble(""));
  }

  public boolean isVerticallyResizable() {
    return this.verticallyResizable;
  }

  public void setVerticallyResizable(boolean flag) {
    this.verticallyResizable = flag;
  }

  public boolean isHorizontallyResizable() {
    return this.horizontallyResizable;
  }

  public void setToStageDimension()
  {
    if ((isVerticallyResizable()) && 
      (isHorizontallyResizable())) {
      Rectangle rectangle = new Rectangle(0, 0, getWobModel().getParent().getDisplayDimension().width, getWobModel().getParent().getDisplayDimension().height);
      setOperatorArea(rectangle);
    } else {
      Rectangle rectangle = new Rectangle(0, 0, this.operatorArea.width, this.operatorArea.height);
      setOperatorArea(rectangle);
    }
  }

  public void setHorizontallyResizable(boolean flag)
  {
    this.horizontallyResizable = flag;
  }

  public int getCursorType() {
    return this.cursorType;
  }

  public boolean isPixelChanger() {
    return this.isPixelChanger;
  }

  public void setToPixelChanger(boolean flag) {
    this.isPixelChanger = flag;
  }

  public double getOpacity() {
    if (!this.isPixelChanger) return 0.0D;
    else return this.opacity;
  }

  public void setOpacity(double d) {
    this.opacity = d;
  }

  public boolean isActiveAtStartup() {
    return this.activeAtStartup;
  }

  public boolean isStampAtStartup()
  {
    return this.stampAtStartup;
  }

  public void setActiveAtStartup(boolean flag)
  {
    this.activeAtStartup = flag;
  }

  public void setStampAtStartup(boolean flag) {
    this.stampAtStartup = flag;
  }

  public Dimension getDefaultDimension()
  {
    if (getWobModel().getType() == WobModel.SCENE)
      return new Dimension(getWobModel().getDisplayDimension().width, getWobModel().getDisplayDimension().height);
    return new Dimension(120, 90);
  }

  public void actionPerformed(ActionEvent actionevent) {
  }

  public void setOperatorArea(Rectangle rectangle) {
    this.operatorArea = rectangle;
    fireNamedChange(unscramble(""));
  }

  public void updateOperatorArea() {
    fireNamedChange(unscramble(""));
  }

  public void setWobModel(WobModel wobmodel) {
    this.wobModel = wobmodel;
  }

  public WobModel getWobModel() {
    return this.wobModel;
  }

  public OperatorAreaModel(WobModel wobmodel)
  {
    this.wobModel = wobmodel;
  }

  public OperatorAreaModel() {
  }

  public void delete() {
    fireNamedChange(unscramble(""));
  }

  public int getLayer() {
    return getWobModel().getParent().getChildrenLayerOrder().indexOf(this) + 1;
  }

  public int getFixPoint() {
    return this.fixPoint;
  }

  public Rectangle getOperatorArea() {
    if (this.operatorArea == null)
    {
      int i = (getWobModel().getParent().getDisplayDimension().width - getDefaultDimension().width) / 2;
      int j = (getWobModel().getParent().getDisplayDimension().height - getDefaultDimension().height) / 2;
      this.operatorArea = new Rectangle(i, j, getDefaultDimension().width, getDefaultDimension().height);
    }
    return this.operatorArea;
  }

  public boolean isSnapToGrid() {
    return this.snap;
  }

  public void translate(int i, int j) {
    this.operatorArea.translate(i, j);
    fireNamedChange(unscramble(""));
  }

  public int getDisplayMode() {
    return this.displayMode;
  }

  public void updateDisplayBounds() {
    fireNamedChange(unscramble(""));
  }

  public void addNamedChangeListener(NamedChangeListener namedchangelistener) {
    EventListenerList eventlistenerlist = listenerList;
    Class listenerType = namedChangeListenerClass;
    if (listenerType == null) {
      try {
        listenerType = Class.forName(unscramble(""));
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      namedChangeListenerClass = listenerType;
    }
    eventlistenerlist.add(listenerType, namedchangelistener);
  }

  public void removeNamedChangeListener(NamedChangeListener namedchangelistener) {
    EventListenerList eventlistenerlist = listenerList;
    Class listenerType = namedChangeListenerClass;
    if (listenerType == null) {
      try {
        listenerType = Class.forName(unscramble(""));
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      namedChangeListenerClass = listenerType;
    }
    eventlistenerlist.remove(listenerType, namedchangelistener);
  }

  protected void fireNamedChange(String s) {
    Object listeners[] = listenerList.getListenerList();
    if (namedChangeEvent == null) namedChangeEvent = new NamedChangeEvent(this);
    namedChangeEvent.setName(s);
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      Object obj = listeners[i];
      Class listenerType = namedChangeListenerClass;
      if (listenerType == null) {
        try {
          listenerType = Class.forName(unscramble(""));
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        namedChangeListenerClass = listenerType;
      }
      if (obj == listenerType)
      {
        if (namedChangeEvent == null) namedChangeEvent = new NamedChangeEvent(this);
        ((NamedChangeListener)listeners[i + 1]).stateChanged(namedChangeEvent);
      }
    }
  }

  public void writeExternal(ObjectOutput objectoutput) throws IOException {
    try {
      ((ObjectOutputStream)objectoutput).writeObject(operatorArea);
      ((ObjectOutputStream)objectoutput).writeInt(displayMode);
      ((ObjectOutputStream)objectoutput).writeBoolean(snap);
      ((ObjectOutputStream)objectoutput).writeObject(wobModel); 
      ((ObjectOutputStream)objectoutput).writeBoolean(activeAtStartup); 
      ((ObjectOutputStream)objectoutput).writeBoolean(stampAtStartup); 
      ((ObjectOutputStream)objectoutput).writeDouble(opacity); 
      ((ObjectOutputStream)objectoutput).writeBoolean(isPixelChanger); 
      ((ObjectOutputStream)objectoutput).writeInt(fixPoint);
      ((ObjectOutputStream)objectoutput).writeInt(cursorType);
    }
    catch(Exception exception) {
      System.out.println((new StringBuffer(unscramble(""))).toString()+exception);
      throw exception;
    }
  }

  public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException {
    try {
      operatorArea = (Rectangle)((ObjectInputStream)objectinput).readObject();
      displayMode = ((ObjectInputStream)objectinput).readInt();
      snap = ((ObjectInputStream)objectinput).readBoolean();
      wobModel = (WobModel)((ObjectInputStream)objectinput).readObject(); 
      activeAtStartup = ((ObjectInputStream)objectinput).readBoolean(); 
      stampAtStartup = ((ObjectInputStream)objectinput).readBoolean(); 
      opacity = ((ObjectInputStream)objectinput).readDouble(); 
      isPixelChanger = ((ObjectInputStream)objectinput).readBoolean(); 
      fixPoint = ((ObjectInputStream)objectinput).readInt();
      cursorType = ((ObjectInputStream)objectinput).readInt();
    }
    catch(Exception exception) {
      System.out.println((new StringBuffer(unscramble(""))).toString()+exception);
      exception.printStackTrace();
      throw exception;
    }
  }

  public void paint(Graphics g, OperatorAreaView opview) {
    if (transparentSelectedImg == null) {
      int pixels[] = new int[10000];
      for (int i = 0; i < pixels.length; i++) pixels[i] = 536871167;

      transparentSelectedImg = MainWindow.mainFrame.createImage(new MemoryImageSource(100, 100, pixels, 0, 100));
    }
    if (getWobModel().isSelected()) {
      for (int x = 0; x < opview.getBounds().width; x += 100)
        for (int y = 0; y < opview.getBounds().height; y += 100)
          g.drawImage(transparentSelectedImg, x, y, opview);

    }
    if (getWobModel().isSelected()) {
      g.setColor(Color.black);
      g.drawString(getWobModel().getName(), 4, 14);
    }
  }

  public void setConfiguration(Rectangle rectangle, boolean snap, int displayMode, boolean activeAtStartup, boolean stampAtStartup, double opacity, int fixPoint, int cursorType)
  {
    setOperatorArea(rectangle);
    this.snap = snap;
    this.displayMode = displayMode;
    setActiveAtStartup(activeAtStartup);
    setStampAtStartup(stampAtStartup);
    setOpacity(opacity);

    updateDisplayBounds();

    this.fixPoint = fixPoint;
    this.cursorType = cursorType;
    fireNamedChange(unscramble(""));
  }

  public PropertiesPanel getPropertiesPanel() {
    return new OperatorAreaProperties(this, this);
  }

  static boolean isPixelChanger2(OperatorAreaModel operatorareamodel) {
    return operatorareamodel.isPixelChanger;
  }

  static boolean isSnap(OperatorAreaModel operatorareamodel) {
    return operatorareamodel.snap;
  }

   // Decodes an XOR-scrambled string literal.
   private static String unscramble(String s)
   {  char chars[] = s.toCharArray();
      int length = chars.length;
      for(int i = 0; i < length; i++)
          chars[i] ^= i % 5 == 0 ? 'o' : i % 5 == 1 ? 'H' : i % 5 == 2 ? '\023' : i % 5 == 3 ? '4' : 'M';

      return new String(chars);
   }
}
