/*
 * Holds the on-stage rectangle and display settings of an operator that belongs to a WobModel.
 * Registered NamedChangeListener objects are told of changes through one reused NamedChangeEvent.
 * Mutators such as setOperatorArea, translate, delete and setConfiguration call fireNamedChange
 * with a name that identifies the change, and the listeners live in a Swing EventListenerList.
 * getOperatorArea creates the area lazily, centered in the parent's display, so the WobModel must
 * be set first. writeExternal and readExternal handle ten fields in one fixed order; the
 * listeners, the resizability flags and the cached event are not stored.
 */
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
import java.io.ObjectOutput;

import javax.swing.event.EventListenerList;

public class OperatorAreaModel implements Externalizable, ActionListener {

  static final long serialVersionUID = -3502586494954035687L;
  /**
   * Candidate values for displayMode, which starts at ALWAYS_SHOW.
   */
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
  /**
   * Created on the first fire and reused for every notification with only its name replaced, so a
   * listener that keeps it sees later names.
   */
  NamedChangeEvent namedChangeEvent;
  EventListenerList listenerList = new EventListenerList();
  /**
   * Shared by all instances and built once, on the first paint.
   */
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

  public void setVerticallyResizable(boolean resizable) {
    this.verticallyResizable = resizable;
  }

  public boolean isHorizontallyResizable() {
    return this.horizontallyResizable;
  }

  public void setToStageDimension()
  {
    if ((isVerticallyResizable()) && 
      (isHorizontallyResizable())) {
      // Only when both directions are resizable does the area take the full parent display size.
      // Otherwise the current size is kept and the area is moved to the origin, which reads
      // operatorArea directly and so needs the area to exist.
      Rectangle area = new Rectangle(0, 0, getWobModel().getParent().getDisplayDimension().width, getWobModel().getParent().getDisplayDimension().height);
      setOperatorArea(area);
    } else {
      Rectangle area = new Rectangle(0, 0, this.operatorArea.width, this.operatorArea.height);
      setOperatorArea(area);
    }
  }

  public void setHorizontallyResizable(boolean resizable)
  {
    this.horizontallyResizable = resizable;
  }

  public int getCursorType() {
    return this.cursorType;
  }

  public boolean isPixelChanger() {
    return this.isPixelChanger;
  }

  public void setToPixelChanger(boolean pixelChanger) {
    this.isPixelChanger = pixelChanger;
  }

  public double getOpacity() {
    // A model that is not a pixel changer reports 0, whatever value is stored; the stored value is
    // kept and still serialized.
    if (!this.isPixelChanger) return 0.0D;
    else return this.opacity;
  }

  public void setOpacity(double opacity) {
    this.opacity = opacity;
  }

  public boolean isActiveAtStartup() {
    return this.activeAtStartup;
  }

  public boolean isStampAtStartup()
  {
    return this.stampAtStartup;
  }

  public void setActiveAtStartup(boolean active)
  {
    this.activeAtStartup = active;
  }

  public void setStampAtStartup(boolean stamp) {
    this.stampAtStartup = stamp;
  }

  public Dimension getDefaultDimension()
  {
    // Scenes default to their own display size, all other types to 120 by 90.
    if (getWobModel().getType() == WobModel.SCENE)
      return new Dimension(getWobModel().getDisplayDimension().width, getWobModel().getDisplayDimension().height);
    return new Dimension(120, 90);
  }

  public void actionPerformed(ActionEvent e) {
  }

  public void setOperatorArea(Rectangle area) {
    this.operatorArea = area;
    fireNamedChange(unscramble(""));
  }

  public void updateOperatorArea() {
    fireNamedChange(unscramble(""));
  }

  public void setWobModel(WobModel wobModel) {
    this.wobModel = wobModel;
  }

  public WobModel getWobModel() {
    return this.wobModel;
  }

  public OperatorAreaModel(WobModel wobModel)
  {
    this.wobModel = wobModel;
  }

  public OperatorAreaModel() {
  }

  public void delete() {
    fireNamedChange(unscramble(""));
  }

  public int getLayer() {
    // One-based position of this model in the parent's layer order; the result is 0 when it is
    // absent, because indexOf returns -1.
    return getWobModel().getParent().getChildrenLayerOrder().indexOf(this) + 1;
  }

  public int getFixPoint() {
    return this.fixPoint;
  }

  public Rectangle getOperatorArea() {
    if (this.operatorArea == null)
    {
      // Centers the default size in the parent display: for a 640 by 480 display and a 120 by 90
      // default, x = 260 and y = 195.
      int x = (getWobModel().getParent().getDisplayDimension().width - getDefaultDimension().width) / 2;
      int y = (getWobModel().getParent().getDisplayDimension().height - getDefaultDimension().height) / 2;
      this.operatorArea = new Rectangle(x, y, getDefaultDimension().width, getDefaultDimension().height);
    }
    return this.operatorArea;
  }

  public boolean isSnapToGrid() {
    return this.snap;
  }

  public void translate(int dx, int dy) {
    // Moves the existing Rectangle in place, so callers holding it from getOperatorArea see the
    // move. It throws NullPointerException if getOperatorArea has not yet created the area.
    this.operatorArea.translate(dx, dy);
    fireNamedChange(unscramble(""));
  }

  public int getDisplayMode() {
    return this.displayMode;
  }

  public void updateDisplayBounds() {
    fireNamedChange(unscramble(""));
  }

  public void addNamedChangeListener(NamedChangeListener listener) {
    Class listenerType = namedChangeListenerClass;
    if (listenerType == null) {
      try {
        listenerType = Class.forName(unscramble(""));
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      namedChangeListenerClass = listenerType;
    }
    listenerList.add(listenerType, listener);
  }

  public void removeNamedChangeListener(NamedChangeListener listener) {
    Class listenerType = namedChangeListenerClass;
    if (listenerType == null) {
      try {
        listenerType = Class.forName(unscramble(""));
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      namedChangeListenerClass = listenerType;
    }
    listenerList.remove(listenerType, listener);
  }

  protected void fireNamedChange(String s) {
    // A snapshot of alternating type and listener entries, so changes to the list during
    // notification do not affect this loop.
    Object listeners[] = listenerList.getListenerList();
    if (namedChangeEvent == null) namedChangeEvent = new NamedChangeEvent(this);
    namedChangeEvent.setName(s);
    // Walks the pairs from last to first, so the most recently added listener is called first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      Object type = listeners[i];
      Class listenerType = namedChangeListenerClass;
      if (listenerType == null) {
        try {
          listenerType = Class.forName(unscramble(""));
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        namedChangeListenerClass = listenerType;
      }
      if (type == listenerType)
      {
        if (namedChangeEvent == null) namedChangeEvent = new NamedChangeEvent(this);
        ((NamedChangeListener)listeners[i + 1]).stateChanged(namedChangeEvent);
      }
    }
  }

  /**
   * This order must match readExternal field for field, and the WobModel is written as a nested
   * object.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    try {
      out.writeObject(operatorArea);
      out.writeInt(displayMode);
      out.writeBoolean(snap);
      out.writeObject(wobModel); 
      out.writeBoolean(activeAtStartup); 
      out.writeBoolean(stampAtStartup); 
      out.writeDouble(opacity); 
      out.writeBoolean(isPixelChanger); 
      out.writeInt(fixPoint);
      out.writeInt(cursorType);
    }
    catch(Exception exception) {
      System.out.println((new StringBuffer(unscramble(""))).toString()+exception);
      throw exception;
    }
  }

  /**
   * Fields are read back in the write order. The resizability flags keep their initial value of
   * true, because they are not in the stream.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try {
      operatorArea = (Rectangle)in.readObject();
      displayMode = in.readInt();
      snap = in.readBoolean();
      wobModel = (WobModel)in.readObject(); 
      activeAtStartup = in.readBoolean(); 
      stampAtStartup = in.readBoolean(); 
      opacity = in.readDouble(); 
      isPixelChanger = in.readBoolean(); 
      fixPoint = in.readInt();
      cursorType = in.readInt();
    }
    catch(Exception exception) {
      System.out.println((new StringBuffer(unscramble(""))).toString()+exception);
      exception.printStackTrace();
      throw exception;
    }
  }

  public void paint(Graphics g, OperatorAreaView view) {
    if (transparentSelectedImg == null) {
      int pixels[] = new int[10000];
      // Every pixel of the 100 by 100 tile holds the same ARGB value.
      for (int i = 0; i < pixels.length; i++) pixels[i] = 536871167;

      // MainWindow.mainFrame must exist before the first paint, since it creates the shared image.
      transparentSelectedImg = MainWindow.mainFrame.createImage(new MemoryImageSource(100, 100, pixels, 0, 100));
    }
    if (getWobModel().isSelected()) {
      // Tiles the overlay across the view in steps of 100 pixels so it covers any size; the last
      // tiles may reach past the view bounds.
      for (int x = 0; x < view.getBounds().width; x += 100)
        for (int y = 0; y < view.getBounds().height; y += 100)
          g.drawImage(transparentSelectedImg, x, y, view);

    }
    if (getWobModel().isSelected()) {
      g.setColor(Color.black);
      // The name is drawn near the top-left corner, with its baseline at y = 14.
      g.drawString(getWobModel().getName(), 4, 14);
    }
  }

  public void setConfiguration(Rectangle area, boolean snap, int displayMode, boolean activeAtStartup, boolean stampAtStartup, double opacity, int fixPoint, int cursorType)
  {
    // setOperatorArea fires before the other settings are assigned, so listeners first see the new
    // area with the old settings. fixPoint and cursorType change only after updateDisplayBounds
    // fires, so only the final fire reflects them.
    setOperatorArea(area);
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

  /**
   * Static accessors that read private fields of the given model directly.
   */
  static boolean isPixelChanger2(OperatorAreaModel model) {
    return model.isPixelChanger;
  }

  static boolean isSnap(OperatorAreaModel model) {
    return model.snap;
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
