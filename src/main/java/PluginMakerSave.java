/*
 * Stores the settings of a plugin description and writes them through Java externalization in a
 * versioned layout. The layout is an int version, the type, two flags, a fixed run of UTF strings,
 * two counted string lists and the rows of two port-list panels. readExternal reads the same order
 * back and maps older version numbers onto the current fields with defaults. Both methods print
 * any failure and rethrow it.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class PluginMakerSave implements Externalizable {

	 /**
	  * Keeps the stream compatible across recompiles of this class.
	  */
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
  		 	// The cast requires an ObjectOutputStream. Any other ObjectOutput fails here and is
  		 	// rethrown by the catch.
  		 	ObjectOutputStream out = (ObjectOutputStream)oo;
  		 	// Readers branch on this number, so any layout change needs a higher value and a
  		 	// matching branch in readExternal.
  		 	int version = 7;
  	    out.writeInt(version);
  			out.writeInt(type);
  			out.writeBoolean(gfxOp);
  			out.writeBoolean(includeGfxOpPorts);
  			// writeUTF throws on null, so every string field must be set before writing.
  			out.writeUTF(groupText);
  			out.writeUTF(idText);
  			out.writeUTF(versionText);
  			out.writeUTF(nameText);
  			out.writeUTF(descText);
  			out.writeUTF(iconPathText);
  			out.writeUTF(uiPathText);
  			out.writeUTF(guiPathText);
  			out.writeUTF(bobPathText);
  			out.writeUTF(gfxOpText);
  			out.writeUTF(htmlDescription);
  			// Each list is written as its count followed by that many strings, which is exactly
  			// what readExternal loops over.
  			out.writeInt(deps.size());
  			for (Enumeration e = deps.elements(); e.hasMoreElements();
  					out.writeUTF((String)e.nextElement()));
  			out.writeInt(appletDeps.size());
  			for (Enumeration e = appletDeps.elements(); e.hasMoreElements();
  					out.writeUTF((String)e.nextElement()));
  			// The panels write their rows last, and the PortListPanel stream constructor reads
  			// them back in the same order.
  			outportInputPanel.writeRows(out);
  			inportInputPanel.writeRows(out);
   		} catch (Exception exception) {
   			System.out.println((new StringBuffer(decodeString(""))).append(exception).toString());
   			exception.printStackTrace();
   			throw exception;
   		}
	 }
	 
	 @Override
   public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
		 try {
  		 	ObjectInputStream in = (ObjectInputStream)oi;
  		 	int version = in.readInt();
   			// Before version 5, no separate type was stored and the version number itself was the
   			// type, with 1 mapped to 2. Version 3 gives type 3, and version 1 gives type 2.
   			if(version < 5) {
   				type = version;
   				if(type == 1)
   					type = 2;
   			} else {
   				type = in.readInt();
   			}
   			gfxOp = in.readBoolean();
   			includeGfxOpPorts = in.readBoolean();
	   		groupText = in.readUTF();
	   		idText = in.readUTF();
	   		if(version >= 6)
	   			versionText = in.readUTF();
	   		else
	   			versionText = decodeString("");
   			nameText = in.readUTF();
   			descText = in.readUTF();
   			iconPathText = in.readUTF();
   			uiPathText = in.readUTF();
   			// The GUI path is stored only from version 5 on. Version 1 kept it in the UI field, so
   			// it is moved over, and version 2 gets an empty one. For versions 3 and 4 the field
   			// keeps whatever value it already had.
   			if(version >= 5)
   				guiPathText = in.readUTF();
   			if(version == 1) {
   				guiPathText = uiPathText;
   				uiPathText = "";
   			} else
   			if(version == 2)
   				guiPathText = "";
   			bobPathText = in.readUTF();
   			gfxOpText = in.readUTF();
        if(version >= 7)
          htmlDescription = in.readUTF();
        else
          htmlDescription = "";
   			int depCount = in.readInt();
   			// The lists are rebuilt fresh so nothing from an earlier state survives a read.
   			deps = new Vector();
   			for(int i = 0; i < depCount; i++)
   				deps.add(in.readUTF());
   			int appletDepCount = in.readInt();
   			appletDeps = new Vector();
   			for(int i = 0; i < appletDepCount; i++)
   				appletDeps.add(in.readUTF());
   			outportInputPanel = new PortListPanel(in);
   			inportInputPanel = new PortListPanel(in);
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
   			int key;
   			switch(i % 5) {
   			case 0: 
   				key = 97;
   				break;
   			case 1: 
   				key = 85;
   				break;
   			case 2: 
   				key = 100;
   				break;
   			case 3: 
   				key = 47;
   				break;
   			default:
   				key = 103;
   				break;
   			}
   			ac[i] = (char)(ac[i] ^ key);
   		}
   		return new String(ac);
   }
}
