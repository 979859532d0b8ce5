import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Properties of a Wob. This Class provides the most
 * important functions which can be used by WobProperties.
 */
public abstract class WobProperties implements Externalizable
                                                {

  static final long serialVersionUID = 6271776102630980628L;

  /**
   * Represents a link to the corresponding Wob instance.
   */
  private WobModel wobModel;

  private PropertiesDialog dialog;

  public void writeExternal(ObjectOutput out) throws IOException {
    try {
      ObjectOutputStream os = (ObjectOutputStream)out;
      os.writeObject(wobModel);
    }
    catch(Exception e) {
      System.out.println(decodeString("")+e);
      throw e;
    }//try
  }//writeExternal

  public String getStringRepresentation()
  { return ""; }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try {
      ObjectInputStream is = (ObjectInputStream)in;
      wobModel = (WobModel)is.readObject();
    }
    catch(Exception e) {
      System.out.println(decodeString("")+e);
      if(!decodeString("").equals(e.getMessage()))
      {
        e.printStackTrace();
      }//if
      throw e;
    }//try
  }//readExternal

  public String createHtmlCode(String path) {
    return null;
  }

 /**
  * Writes the data of this wob to the given stream.
  */
 public abstract void writeData(DataOutputStream dataOutputStream);

 /**
  * This function must be overridden to provide the first property-tab.
  *
  * @see #isPropertiesDialogEnabled
  */
 public abstract WobPropertiesPanel createWobPropertiesPanel();

 public void init()
 {
 }//init

 /**
  * Shows the help of this wob.
  */
 public void helpPressed()
 {
   WobHandler.showModalWobHelp(
     wobModel.getID(),
     getPropertiesDialog());
 }//helpPressed

 public void setDialog(PropertiesDialog d)
 {
   dialog=d;
 }//setDialog

 public PropertiesDialog getPropertiesDialog()
 {
   return dialog;
 }//getPropertiesDialog

 /**
  * Has to be overridden and return false if the
  * Properties Dialog has to be prevented.
  */
 public boolean isPropertiesDialogEnabled()
 {
   return true;
 }//isPropertiesDialogEnabled

 public boolean dropped()
 {
     return true;
 }//dropped

public WobModel getWobModel()
{
	return wobModel;
}

public void deleteInitiated()
{
}//deleteInitiated

public void setWobModel(WobModel wobModel)
{
	this.wobModel = wobModel;
}

public String removeCheckSum(String fileName) {
  return FileDependency.removeCheckSum(fileName);
}

public java.io.File createFileDep(java.io.File file,int portNr, boolean isIn) {
  return getWobModel().createFileDep(file,portNr,isIn);
}//createFileDep


public java.io.File createFileDep(java.io.File file,int portNr,
                                     boolean isIn,int type) {
  return getWobModel().createFileDep(file,portNr,isIn,type);
}//createFileDep

public void createFileDep2(String name,int portNr) {
  getWobModel().createFileDep2(name,portNr);
}//createFileDep2


public boolean hasWires(boolean output, int portNr) {
  Vector<Port> ports= output ? getWobModel().getOutPorts().getOriginalPorts() :
                              getWobModel().getInPorts().getOriginalPorts() ;

  Port p=null;
  for (Enumeration<Port> en =ports.elements();en.hasMoreElements();) {
    Port candidate = en.nextElement();
    if (candidate.getPortNr()==portNr) {
      p=candidate;
    }//if
  }//for en

  if (p==null) return false;
  if (p.getAllWires()==null) return false;
  if (p.getAllWires().size()==0) return false;
  return true;
}//hasWires()


public void removeFileDep(int portNr)
{ getWobModel().removeFileDep(portNr); }

public void removeFileDep(String name)
{ getWobModel().removeFileDep(name); }


    // XOR with a key that cycles through five values by position.
    private static String decodeString(String encoded)
    {
      int index = 0;
      int keyIndex = 0;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      while (index<length)
      {
        int key;
        if (keyIndex == 0)
        {
          key = 116;
        }
        else
        {
          if (keyIndex == 1)
          {
            key = 10;
          }
          else
          {
            if (keyIndex == 2)
            {
              key = 58;
            }
            else
            {
              if (keyIndex == 3)
              {
                key = 120;
              }
              else
              {
                key = 117;
              }
            }
          }
        }
        chars[index] = (char)(chars[index]^key);
        index++;
        keyIndex++;
        if (keyIndex > 4)
        {
          keyIndex = 0;
        }
      }
      return new String(chars);
    }
  
}//class WobProperties
