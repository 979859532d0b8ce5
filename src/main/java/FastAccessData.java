/*
 * Holds the descriptive data for one entry (a birth name, a group, a short description, a
 * dependency set, a port array, a scene-operator flag and a version) and moves it through Java
 * externalization. writeExternal and readExternal must handle the fields in the same order: three
 * UTF strings, the set, the int array, the boolean and the double. The getters hand back the
 * stored set and array themselves, so callers share them with this object. The public no-argument
 * constructor lets deserialization create an empty instance before readExternal fills it.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashSet;

public class FastAccessData implements Externalizable 
{
    /**
     * Externalizable streams still check this value against the class descriptor, so changing it
     * makes streams written earlier unreadable.
     */
    static final long serialVersionUID = -3900129791802360756L;
	private String birthName,group,shortDesc;
		
	private HashSet pluginDependencies;
	private int [] portSet;
	private boolean isSceneOperator;
    /**
     * The 1.0 default matters only for the no-argument constructor; both the full constructor and
     * readExternal overwrite it.
     */
    private double version=1.0;
	
	public int[] getPortSet()
	{
		return portSet;
	}
	
	public double getVersion()
	{
		return version;
	}
	
	public boolean isSceneOperator()
	{
		return isSceneOperator;
	}
		
	public HashSet getPluginDependencies()
	{
		return pluginDependencies;
	}
	
	public String getShortDesc()
	{
		return shortDesc;
	}
	
	public String getBirthName()
	{
		return birthName;
	}
	
	public String getGroup()
	{
		return group;
	}

	
	public FastAccessData()
	{
	}
	
	public FastAccessData(String birthName,String group,String shortDesc,HashSet dependencies ,int [] portSet,boolean isSceneOperator,double version )
		{
			this.birthName=birthName;
			this.group=group;
			this.shortDesc=shortDesc;
			this.pluginDependencies=dependencies;
			this.portSet=portSet;
			this.isSceneOperator=isSceneOperator;
			this.version=version;
		}
	
	public void writeExternal(ObjectOutput oo) throws IOException
	{
		try
			{
				// The cast assumes the stream comes from standard object serialization; any other
				// ObjectOutput fails here with a ClassCastException, which is printed and
				// rethrown.
				ObjectOutputStream o=(ObjectOutputStream)oo;
				
				// writeUTF rejects strings whose encoded form exceeds 65535 bytes, so long
				// descriptions fail here.
				o.writeUTF(birthName);
				o.writeUTF(group);
				o.writeUTF(shortDesc);
				o.writeObject(pluginDependencies);
				o.writeObject(portSet);
				o.writeBoolean(isSceneOperator);
				o.writeDouble(version);
			}
		catch(Exception e)
			{
				System.out.println(  decode("")  +e);
				throw e;
			}
	}
	
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
	{
		try
			{
				ObjectInputStream o=(ObjectInputStream)oi;
				birthName=o.readUTF();
				group=o.readUTF();
				shortDesc=o.readUTF();
				pluginDependencies=(HashSet ) o.readObject();
			    
				portSet= (int[])o.readObject();
				isSceneOperator=o.readBoolean();
				version=o.readDouble();
			}
		catch(Exception e)
			{
				System.out.println(  decode("")  + e);
				// The stack trace is printed only when the exception's message differs from one
				// fixed decoded text; either way the exception is rethrown to the caller.
				if(!decode("").equals(e.getMessage()))
					e.printStackTrace();
				throw e;
			}
	}
	
/**
 * XORs each character with one of five keys chosen by its index modulo 5, so the pattern repeats
 * every five characters and applying it twice gives back the input.
 */
private static String decode(String encoded) { char[] s = encoded.toCharArray(); int l = s.length ; for (int i=0;i<l ; i++) { int x = s[i] ; switch(i % 5) { case 0 : x = ( x ^ 34 ); break; case 1 : x = ( x ^ 60 ); break; case 2 : x = ( x ^ 102 ); break; case 3 : x = ( x ^ 25 ); break; default : x = ( x ^ 78 );
	 }
	s[i]=(char)x; } return new String(s);}

}
