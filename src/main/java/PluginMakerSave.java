import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class PluginMakerSave implements Externalizable {

	 static final long serialVersionUID = -891892833687010561L;
	 
	 public String htmlDescription;
	 
	 public int type;
	 public boolean gfxOp;
	 public boolean includeGfxOpPorts;
	 public String groupText;
	 public String idText;
	 public String versionText;
	 public String nameText;
	 public String descText;
	 public String iconPathText;
	 public String uiPathText;
	 public String guiPathText;
	 public String bobPathText;
	 public String gfxOpText;
	 public Vector deps;
	 public Vector appletDeps;
	 public PortListPanel outportInputPanel;
	 public PortListPanel inportInputPanel;
	 
	 @Override
	 public void writeExternal(ObjectOutput oo) throws IOException {
   		try {
  		 	ObjectOutputStream objectoutputstream = (ObjectOutputStream)oo;
  		 	int version = 7;
  	    objectoutputstream.writeInt(version); //版本号
  			objectoutputstream.writeInt(type);
  			objectoutputstream.writeBoolean(gfxOp);
  			objectoutputstream.writeBoolean(includeGfxOpPorts);
  			objectoutputstream.writeUTF(groupText);
  			objectoutputstream.writeUTF(idText);
  			objectoutputstream.writeUTF(versionText);
  			objectoutputstream.writeUTF(nameText);
  			objectoutputstream.writeUTF(descText);
  			objectoutputstream.writeUTF(iconPathText);
  			objectoutputstream.writeUTF(uiPathText);
  			objectoutputstream.writeUTF(guiPathText);
  			objectoutputstream.writeUTF(bobPathText);
  			objectoutputstream.writeUTF(gfxOpText);
  			objectoutputstream.writeUTF(htmlDescription);
  			objectoutputstream.writeInt(deps.size());
  			for (Enumeration e = deps.elements(); e.hasMoreElements();
  					objectoutputstream.writeUTF((String)e.nextElement()));
  			objectoutputstream.writeInt(appletDeps.size());
  			for (Enumeration e1 = appletDeps.elements(); e1.hasMoreElements();
  					objectoutputstream.writeUTF((String)e1.nextElement()));
  			outportInputPanel.writeRows(objectoutputstream);
  			inportInputPanel.writeRows(objectoutputstream);
   		} catch (Exception exception) {
   			System.out.println((new StringBuffer(decodeString(""))).append(exception).toString());
   			exception.printStackTrace();
   			throw exception;
   		}
	 }
	 
	 @Override
   public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
		 try {
  		 	ObjectInputStream objectinputstream = (ObjectInputStream)oi;
  		 	int version = objectinputstream.readInt(); //读取版本号
   			if(version < 5) {
   				type = version;
   				if(type == 1)
   					type = 2;
   			} else {
   				type = objectinputstream.readInt();
   			}
   			gfxOp = objectinputstream.readBoolean();
   			includeGfxOpPorts = objectinputstream.readBoolean();
	   		groupText = objectinputstream.readUTF();
	   		idText = objectinputstream.readUTF();
	   		if(version >= 6)
	   			versionText = objectinputstream.readUTF();
	   		else
	   			versionText = decodeString("");
   			nameText = objectinputstream.readUTF();
   			descText = objectinputstream.readUTF();
   			iconPathText = objectinputstream.readUTF();
   			uiPathText = objectinputstream.readUTF();
   			if(version >= 5)
   				guiPathText = objectinputstream.readUTF();
   			if(version == 1) {
   				guiPathText = uiPathText;
   				uiPathText = "";
   			} else
   			if(version == 2)
   				guiPathText = "";
   			bobPathText = objectinputstream.readUTF();
   			gfxOpText = objectinputstream.readUTF();
        if(version >= 7)
          htmlDescription = objectinputstream.readUTF();
        else
          htmlDescription = "";
   			int i = objectinputstream.readInt();
   			deps = new Vector();
   			for(int k = 0; k < i; k++)
   				deps.add(objectinputstream.readUTF());
   			int j = objectinputstream.readInt();
   			appletDeps = new Vector();
   			for(int l = 0; l < j; l++)
   				appletDeps.add(objectinputstream.readUTF());
   			outportInputPanel = new PortListPanel(objectinputstream);
   			inportInputPanel = new PortListPanel(objectinputstream);
   		} catch (Exception exception) {
   			System.out.println((new StringBuffer(decodeString(""))).append(exception).toString());
   			exception.printStackTrace();
   			throw exception;
   		}
   }
   
   private static String decodeString(String s) {
   		char ac[] = s.toCharArray();
   		int i = 0;
   		for(int j = ac.length; i < j; i++) {
   			int byte0;
   			switch(i % 5) {
   			case 0: 
   				byte0 = 97;
   				break;
   			case 1: 
   				byte0 = 85;
   				break;
   			case 2: 
   				byte0 = 100;
   				break;
   			case 3: 
   				byte0 = 47;
   				break;
   			default:
   				byte0 = 103;
   				break;
   			}
   			ac[i] = (char)(ac[i] ^ byte0);
   		}
   		return new String(ac);
   }
}
