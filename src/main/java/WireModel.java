/*
 * Models a wire joining two ports: it holds both ports, the two drawn end points, a color ID and a
 * breakpoint flag, and sends a change event to registered NamedChangeListeners after each change.
 * The two-port constructor registers the wire with both ports and their wobs, and removeWire
 * detaches it again and then tells the source wob's parent. Selection state is kept in the
 * project's selection manager, reached through the source wob, so the wire must be attached before
 * selection calls work. Externalization writes ports, points, color and breakpoint in a fixed
 * order that readExternal reads back in the same order.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.File;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Non-visual model of a wire between two {@link Port}s.
 * An instance of this class manages color, starting and ending points.
 */

public class WireModel implements Externalizable,SelectionHandler
 {

  /**
   * Java serialization checks this value on read, so changing it makes previously written streams
   * fail to load.
   */
  static final long serialVersionUID = -1421002921840604445L;

  /*
   *
   * The associated <code>Port</code> instance.
   *
   */
  private Port sourcePort;

  /**
   * Set only by the two-port constructor or by readExternal.
   */
  private Port targetPort;

  /*
   *
   * The requested color.
   *
   * @see #getColorID
   * @see #setColorID
   */
  private int colorID = 1;

  /**
   * Created on the first notification and reused for all later ones, so its name changes with
   * every event and listeners must read it during the call.
   */
  NamedChangeEvent namedChangeEvent;

  private boolean lastRelPos=true;
  /**
   * Changed in place by setPoint and replaced only by readExternal; the getters return these same
   * objects, so callers see later changes.
   */
  private java.awt.Point sourcePoint;
  private java.awt.Point targetPoint;

  /*
   *
   * Listeners.
   *
   */
  EventListenerList listenerList = new EventListenerList();

  /**
   * Toggles only on a wire whose ends are on the same wob, where it picks which of the two points
   * setPoint updates next.
   */
  private boolean lastSetInport =true;

  /**
   * The wire stores no selection flag; the project's selection manager records it for this
   * instance.
   */
  public void setSelected(boolean isSelected)
  {
    getSourceWob().getProject().getSelectionManager().setSelected(this, isSelected);
  }


  public boolean isBreakPoint()
  { return breakPoint; }

  /**
   * Removes the wire and reports success unconditionally.
   */
  public boolean deleteRequest()
  {
    removeWire();
    return true;
  }//deleteRequest

  public boolean breakPoint=false;

  /**
   * Color saved by setBlinking(true) and restored by setBlinking(false).
   */
  int backupColorID;

  /**
   * Non-null only between setBlinking(true) and setBlinking(false).
   */
  private javax.swing.Timer blinkTimer=null;

  /**
   * Precondition: a false call must follow a true call, because it stops the timer created there.
   */
  public void setBlinking(boolean v) {
    if (v) {
      getSourceWob().getSelectionManager().clearSelection();
      getSourceWob().setSelected(true);
      backupColorID=getColorID();
      this.setColorID(10);
      fireStateChanged(decodeString(""));
      // The Swing timer calls the toggle listener every 250 ms on the event thread.
      WireToggleListener wtl = new WireToggleListener(this);
      blinkTimer=new javax.swing.Timer(250,wtl);
      blinkTimer.start();
    } else {
      blinkTimer.stop();
      blinkTimer=null;
      setColorID(backupColorID);
      fireStateChanged(decodeString(""));
    }//if
  }//setBlinking

  /**
   * Sends a change event, then shows both ends' wob names and port paths (with '|' turned into
   * '/') in the status bar while selected, or clears the status bar otherwise.
   */
  public void selectionChanged()
  {
    fireStateChanged(decodeString(""));
    if(isSelected())
    {
      MainWindow.showStatus(getSourceWob().getName()+""+
        getSourcePort().getFullName().replace('|','/')+
        decodeString("")+getTargetWob().getName()+
        ""+getTargetPort().getFullName().replace('|','/'));
    }
    else
    {
      MainWindow.showStatus("");
    }//if
  }//selectionChanged

  public void singleSelectionChanged()
  {
    fireStateChanged(decodeString(""));
  }//singleSelectionChanged

  public boolean isSelected()
  {
    return getSourceWob().getProject().getSelectionManager().isSelected(this);
  }//isSelected


  public void translate(int x,int y)
  {
  }//translate



  /**
   * Get ''colorID'' property.
   */
  public int getColorID()
  {
    return colorID;
  }//getColorID

  /**
   * Get opposite <code>{@link WobModel}</code> for an wob instance which
   * is linked to this wire by any of its ports.
   * @return Linked wob.
   */
  public WobModel getOtherWobModel(WobModel startWob)
  {
    // A wob on neither end gets the source wob back; on a wire whose ends share one wob the result
    // is startWob itself.
    if (startWob == sourcePort.getWobModel())
      return targetPort.getWobModel();
    else
      return sourcePort.getWobModel();
  }

  /**
   * Get <code>{@link Port}</code> which is connected to this wire.
   */
  public Port getSourcePort()
  {
    return sourcePort;
  }

  public Port getTargetPort()
  {
    return targetPort;
  }

  /**
   * Tells whether the given wob is the one at the first port.
   */
  public boolean isAtSource(WobModel startWob)
  {
    // On a wire whose ends share one wob this is true for that wob.
    if (startWob == sourcePort.getWobModel())
      return true;
    else
      return false;
  }

  /**
   * Get the wob owning the port bundle of the first port.
   */
  public WobModel getSourceWob()
  {
    // Reached through the port bundle, the same path used by selection, removeWire and
    // connectsSameModel.
    return sourcePort.getPortBundle().getWobModel();
  }//getSourceWob

  public WobModel getTargetWob()
  {
    return targetPort.getPortBundle().getWobModel();
  }//getTargetWob

  /**
   * Builds a new popup on each call: a color submenu, a breakpoint toggle and the delete action,
   * then shifts it so it stays on screen.
   */
  public void showPopupMenu(java.awt.event.MouseEvent me,
                            javax.swing.JComponent frontPanel)
  {
    // One listener and one button group serve all color items, so at most one item shows as chosen
    // and the listener tells them apart by action command.
    WireRouteListener wrl=new WireRouteListener(this);
    javax.swing.ButtonGroup buttonGroup=new javax.swing.ButtonGroup();

    javax.swing.JPopupMenu popupMenu=new javax.swing.JPopupMenu();

    javax.swing.JMenu colorMenu =
      new javax.swing.JMenu(decodeString(""));

    javax.swing.ImageIcon menuIcon=
      new javax.swing.ImageIcon(decodeString("")+
                                File.separator+
                                decodeString("")+
                                File.separator+
                                decodeString(""));
    colorMenu.setIcon(menuIcon);


    javax.swing.JRadioButtonMenuItem activeOnlyMItem=new
      javax.swing.JRadioButtonMenuItem(decodeString(""));
    // Each item is preselected when colorID equals its value; a colorID outside -1 to 5, such as
    // the blink color 10, leaves none selected.
    if(getColorID()==1) activeOnlyMItem.setSelected(true);
    buttonGroup.add(activeOnlyMItem);
    activeOnlyMItem.setActionCommand("");
    activeOnlyMItem.addActionListener(wrl);
    colorMenu.add(activeOnlyMItem);

    javax.swing.JRadioButtonMenuItem noDataMItem=new
      javax.swing.JRadioButtonMenuItem(decodeString(""),false);
    if(getColorID()==-1) noDataMItem.setSelected(true);
    buttonGroup.add(noDataMItem);
    noDataMItem.setActionCommand(decodeString(""));
    noDataMItem.addActionListener(wrl);
    colorMenu.add(noDataMItem);


    javax.swing.JRadioButtonMenuItem passiveMItem=new
      javax.swing.JRadioButtonMenuItem(decodeString(""),false);
    if(getColorID()==0) passiveMItem.setSelected(true);
    buttonGroup.add(passiveMItem);
    passiveMItem.setActionCommand("");
    passiveMItem.addActionListener(wrl);
    colorMenu.add(passiveMItem);


    javax.swing.JRadioButtonMenuItem complexMItem=new
      javax.swing.JRadioButtonMenuItem(decodeString(""),false);
    if(getColorID()==2) complexMItem.setSelected(true);
    buttonGroup.add(complexMItem);
    complexMItem.setActionCommand("");
    complexMItem.addActionListener(wrl);
    colorMenu.add(complexMItem);


    javax.swing.JRadioButtonMenuItem intMItem=new
      javax.swing.JRadioButtonMenuItem(decodeString(""),false);
    if(getColorID()==3) intMItem.setSelected(true);
    buttonGroup.add(intMItem);
    intMItem.setActionCommand("");
    intMItem.addActionListener(wrl);
    colorMenu.add(intMItem);


    javax.swing.JRadioButtonMenuItem floatMItem=new
      javax.swing.JRadioButtonMenuItem(decodeString(""),false);
    if(getColorID()==4) floatMItem.setSelected(true);
    buttonGroup.add(floatMItem);
    floatMItem.setActionCommand("");
    floatMItem.addActionListener(wrl);
    colorMenu.add(floatMItem);

    javax.swing.JRadioButtonMenuItem tableMItem=new
      javax.swing.JRadioButtonMenuItem(decodeString(""),false);
    if(getColorID()==5) tableMItem.setSelected(true);
    buttonGroup.add(tableMItem);
    tableMItem.setActionCommand("");
    tableMItem.addActionListener(wrl);
    colorMenu.add(tableMItem);


    popupMenu.add(colorMenu);

    // Moves the click point by the menu's preferred size to find where its far corner would land,
    // then converts that to screen coordinates.
    java.awt.Point allignedMenuPoint=
      new java.awt.Point(me.getX(),me.getY());
    allignedMenuPoint.translate(popupMenu.getPreferredSize().width,
                       popupMenu.getPreferredSize().height);
    SwingUtilities.convertPointToScreen(allignedMenuPoint,frontPanel);
    // If that corner passes the screen's right or bottom edge, the menu opens left of or above the
    // click. Example: screen width 1280, menu width 150, corner at x 1350 gives alignXValue 151,
    // so the menu appears at click x minus 151.
    boolean alignX=allignedMenuPoint.x-frontPanel.getToolkit().
                             getScreenSize().width>0;
    boolean alignY=allignedMenuPoint.y-frontPanel.getToolkit().
                             getScreenSize().height>0;
    int alignXValue = alignX? popupMenu.getPreferredSize().width+ 1:0;
    int alignYValue = alignY? popupMenu.getPreferredSize().height+1:0;

    // Checked when breakPoint is set; BreakPointListener gets both this wire and the item.
    JRadioButtonMenuItem breakMenu= new JRadioButtonMenuItem(decodeString(""),menuIcon,isBreakPoint());
    breakMenu.addActionListener(new BreakPointListener(this,breakMenu));
    popupMenu.add(breakMenu);

    javax.swing.JMenuItem deleteMenuItem = new
      javax.swing.JMenuItem(getSourceWob().getSelectionManager().getAction(decodeString("")));
    deleteMenuItem.setAccelerator(
      javax.swing.KeyStroke.getKeyStroke(java.awt.event.
      KeyEvent.VK_DELETE,0));
    popupMenu.add(deleteMenuItem);


    popupMenu.show(frontPanel,me.getX()-alignXValue,me.getY()-alignYValue);
  }//showPopupMenu

  /**
   * Compares the wobs owning the port bundles, whereas getWireAngle and setPoint compare the
   * ports' own wobs.
   */
  public boolean connectsSameModel()
  {
    if(sourcePort.getPortBundle().getWobModel()==
       targetPort.getPortBundle().getWobModel()) return true;
    else return false;
  }//connectsSameModel

  // Maps the wire direction, seen from the given wob, to a sortable value:
  // each of the four direction sectors gets its own band of width 20.
  public double getWireAngle(WobModel pos1)
  {
    // A wire whose ends share one wob has no direction and gets the first band's base value.
    if (sourcePort.getWobModel()==targetPort.getWobModel())
      return 20;

    double dx = targetPort.getWobModel().getPosition().
      x - sourcePort.getWobModel().getPosition().x;
    double dy = targetPort.getWobModel().getPosition().
      y - sourcePort.getWobModel().getPosition().y;

    // Reversing the vector makes it point away from pos1, so each end of the wire gets its own
    // value.
    if (pos1==targetPort.getWobModel())
    {
      dx=-dx;
      dy=-dy;
    }//if

    // Example: dx 10, dy 5 passes the first test and gives 20.5; dx 1, dy -5 fails it, passes the
    // second and gives 40 + 0.2 = 40.2.
    if (dx>=-dy && dx>=dy) return 20+dy/dx;
    if (dx>dy && dx<-dy) return 40+-dx/dy;
    if (dx<=-dy && dx<=dy) return 60+-dy/dx;
    return 80+dx/dy;
  }//getWireAngle


  public java.awt.Point getSourcePoint()
  {
    return sourcePoint;
  }//getSourcePoint

  public java.awt.Point getTargetPoint()
  {
    return targetPoint;
  }//getTargetPoint

  /**
   * The source point is updated when wm is the source port's wob and lastSetInport is true;
   * otherwise the target point is. On a wire whose ends share one wob, the first call sets
   * sourcePoint and the next sets targetPoint.
   */
  public void setPoint(int x,int y,WobModel wm)
  {
    if(wm==sourcePort.getWobModel() && lastSetInport)
    {
      sourcePoint.setLocation(x,y);
    }
    else
    {
      targetPoint.setLocation(x,y);
    }//if

    if(sourcePort.getWobModel() == targetPort.getWobModel())
       lastSetInport=!lastSetInport;

    fireStateChanged(decodeString(""));
  }//setPoint

  /**
   * Registers the wire with both ports and both port wobs at once, so it is reachable from either
   * end as soon as it is constructed.
   */
  public WireModel(Port sourcePort, Port targetPort)
  {
    this.sourcePort = sourcePort;
    this.targetPort = targetPort;

    sourcePoint=new java.awt.Point();
    targetPoint=new java.awt.Point();

    sourcePort.addWireModel(this);
    targetPort.addWireModel(this);
    sourcePort.getWobModel().addWireModel(this);
    targetPort.getWobModel().addWireModel(this);
  } //WireModel


  /**
   * Public no-argument form that Externalizable requires; the ports stay null until readExternal
   * sets them, so port-based methods must wait for that.
   */
  public WireModel()
  {
    sourcePoint=new java.awt.Point();
    targetPoint=new java.awt.Point();
  }//WireModel


  /**
   * Remove from models.
   */
  public void removeWire()
  {
    // Detaches from ports and bundle wobs first, then notifies listeners, and finally tells the
    // source wob's parent.
    sourcePort.removeWireModel(this);
    targetPort.removeWireModel(this);
    sourcePort.getPortBundle().getWobModel().removeWireModel(this);
    targetPort.getPortBundle().getWobModel().removeWireModel(this);
    fireStateChanged(decodeString(""));
    sourcePort.getWobModel().getParent().childWireWasRemoved(this);
  } //removeWire


  /**
   * Set ''colorID'' property.
   */
  public void setColorID(int colorID)
  {
    // Accepts any int; only the values tested in showPopupMenu and set by setBlinking carry
    // meaning in this class.
    this.colorID = colorID;
    fireStateChanged(decodeString(""));
  }//setColorID

  /**
   * Add change listener.
   */
  public void addChangeListener( NamedChangeListener listener )
  {
    // Listeners are stored under wireListenerClass, the same key fireStateChanged checks before
    // calling an entry.
    listenerList.add( wireListenerClass==null?
       (wireListenerClass=loadClass(decodeString(""))):
        wireListenerClass,

       listener );
  } //addChangeListener

  /**
   * Remove change listener.
   */
  public void removeChangeListener( NamedChangeListener listener )
  {
    listenerList.remove( wireListenerClass==null?
       (wireListenerClass=loadClass(decodeString(""))):
        wireListenerClass,
        listener );
  } //removeChangeListener

  // the listeners' class, known by its type (its name is hidden)
  static Class wireListenerClass = NamedChangeListener.class;

  /**
   * Turns a missing class into an Error, so callers need no checked exception handling.
   */
  private static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }//try
  }//loadClass

  /**
   * Notifies all registered change listeners.
   * Used when some property of this instance changed.
   */
  protected void fireStateChanged(String name)
  {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    if(namedChangeEvent == null)
    {
      namedChangeEvent = new NamedChangeEvent(this);
    }//if
    namedChangeEvent.setName(name);
    // EventListenerList keeps alternating class and listener entries, so stepping by 2 from
    // length-2 visits each pair.
    for( int i = listeners.length-2; i>=0; i-=2 )
    {
      if( listeners[i] == (wireListenerClass==null?
            (wireListenerClass=loadClass(decodeString(""))):
            wireListenerClass) )
      {
        if(namedChangeEvent == null)
        {
          namedChangeEvent = new NamedChangeEvent(this);
        }//if
        ((NamedChangeListener)listeners[i+1]).
          stateChanged(namedChangeEvent);
      }//if
    }//for
  } //fireStateChanged

  /**
   * The order here must match readExternal, since the stream carries no field names.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    try
    {
      // The cast needs an ObjectOutputStream from Java serialization; any exception is printed and
      // rethrown.
      ObjectOutputStream os = (ObjectOutputStream)out;

      os.writeObject(sourcePort);
      os.writeObject(targetPort);
      os.writeObject(sourcePoint);
      os.writeObject(targetPoint);
      os.writeInt(colorID);
      os.writeBoolean(breakPoint);
    }
    catch(Exception e)
    {
      System.out.println(decodeString("")+e);
      throw e;
    }//try
  }//writeExternal

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    try
    {
      ObjectInputStream is = (ObjectInputStream)in;
      sourcePort = (Port)is.readObject();
      targetPort = (Port)is.readObject();
      sourcePoint = (java.awt.Point)is.readObject();
      targetPoint = (java.awt.Point)is.readObject();
      colorID = is.readInt();
     // Streams from builds below 36 end before the breakpoint flag, so it keeps its initial false.
     if(Project.loadingBuild>=36) breakPoint = is.readBoolean();
    }
    catch(Exception e)
    {
      System.out.println(decodeString("")+e);
      // A stack trace is printed only when the message differs from the decoded text; the
      // exception is rethrown either way.
      if(!decodeString("").equals(e.getMessage()))
      {
        e.printStackTrace();
      }//if
      throw e;
    }//try
  }//readExternal


  
  // XOR with a key that cycles through five values by position.
  private static String decodeString(String encoded)
  {
    // XOR is its own inverse, so applying this twice gives back the input, and the output has the
    // same length as the input.
    int index = 0;
    int keyIndex = 0;
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    while (index<length)
    {
      int key;
      if (keyIndex == 0)
      {
        key = 107;
      }
      else
      {
        if (keyIndex == 1)
        {
          key = 114;
        }
        else
        {
          if (keyIndex == 2)
          {
            key = 96;
          }
          else
          {
            if (keyIndex == 3)
            {
              key = 9;
            }
            else
            {
              key = 6;
            }
          }
        }
      }
      chars[index] = (char)(chars[index]^key);
      index++;
      keyIndex++;
      // Wraps after the fifth key, so the keys repeat every five characters.
      if (keyIndex > 4)
      {
        keyIndex = 0;
      }
    }
    return new String(chars);
  }
}//class WireModel
