/*
 * Describes one file a project depends on through a stored file name, a type code and two integer
 * ids. The file-based constructors derive the stored name, optionally prefixing a numeric
 * checksum, and copy the source file into a base folder under that name. getFile rebuilds a path
 * from the name and type, adding a per-wobID subfolder for the plugin and semidynamic types.
 * Equality compares names without regard to case, and externalization writes the name, type, wobID
 * and depID in that order.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.File;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class FileDependency implements Externalizable
{
    static final long serialVersionUID = -640005872540609955L;
    /**
     * These are the type codes kept in type; getFile handles PLUGIN_DEPENDENCY and
     * SEMIDYNAMIC_DEPENDENCY one way and every other code another way.
     */
    public static final int TEMP_DEPENDENCY=0,PLUGIN_DEPENDENCY=1,DYNAMIC_DEPENDENCY=2,SEMIDYNAMIC_DEPENDENCY=3,PROJECT_ONLY_DEPENDENCY=4,NON_RESOURCE_MANAGED_DEPENDENCY=5;
	private int type,wobID,depID;
	private String fileName;

	public String getFileName()
	{
		return fileName;
	}
	
	public void setType(int type)
	{
		this.type=type;
	}

	public int getType()
	{
		return type;
	}
	
	public int getDepID()
	{
		return depID;
	}

	public int getWobID()
	{
		return wobID;
	}

	public int hashCode()
	{
		return fileName.hashCode();
	}

	public String toString()
	{
		return fileName;
	}

	public File getFile()
	{
		// For any type other than plugin or semidynamic, the file sits directly in the base
		// folder. For those two types it sits in a subfolder named from fixed text plus the wobID,
		// so wobID 7 adds a subfolder ending in 7.
		if(type!=PLUGIN_DEPENDENCY & type!=SEMIDYNAMIC_DEPENDENCY)
			{
				return new File( decode("") +File.separator+fileName);
			}
			else
			{
				return new File(decode("")+File.separator+ decode("") +wobID+File.separator+fileName);
			}
	}


	public boolean equals(Object obj)
	{
		if (obj==null)
			return false;
		// The other object's toString is compared, so a FileDependency also equals a plain String
		// holding the same name in any case. A null fileName would throw here.
		return getFileName().equalsIgnoreCase(obj.toString() );
	}
	
	
	
	public FileDependency()
	{
		
	}
	
	
	/**
	 * Strips a leading all-digit prefix ending in a dash: "12345-photo.png" becomes "photo.png".
	 * "abc-photo.png" and "photo.png" come back unchanged because the prefix does not parse as a
	 * long or no dash exists.
	 */
	public static String removeCheckSum(String name)
		{
			int dash=name.indexOf('-');
			if (dash==-1)
				return name;
			
			String checkSum= name.substring(0,dash);
			try
				{
					Long.parseLong(checkSum);
					return name.substring(dash+1,name.length());
				} catch (Exception e) { }
			return name;
		}
	
	
	public FileDependency(File file,int depID,boolean addCheckSum)
	{
        // With no type given, a file-based dependency defaults to DYNAMIC_DEPENDENCY; wobID stays
        // 0.
        this(file,depID,addCheckSum,DYNAMIC_DEPENDENCY);
	}
    
	public FileDependency(File file,int depID,boolean addCheckSum,int type)
	{
		this.depID=depID;
        this.type=type;
		this.fileName=file.getName();
		// With checksum 42 and file "my pic.png", the name becomes "42my pic.png" and then
		// "42mypic.png". The prefix is skipped when the name already starts with the checksum, so
		// the same checksum is not added twice.
		if(addCheckSum)
			{
				String checksum=Long.toString(MainWindow.getCheckSum(file));
				if(!this.fileName.startsWith(checksum))
					this.fileName=checksum+""+file.getName();
					
				if(this.fileName.indexOf(" ")!=-1)
					{
						this.fileName=this.fileName.replaceAll(" ","");
					}
					
				// The suffix test ignores case, and a matching name gets a fixed extra ending
				// appended.
				if(this.fileName.toLowerCase().endsWith(decode("")))
				{
                    this.fileName+=decode("");
				}
			}
		
		// copy the source file under the stored dependency name
		File copy=new File( decode("")+File.separator+this.fileName);
		try
			{
				// A failed copy is only printed, so the object is still built and still refers to
				// the name even if no copy exists.
				FileCopier.copy(file,copy);
			} catch(Exception e) { e.printStackTrace(); }
	}
	
	
	
	/**
	 * Plugin dependencies refer to files already in place and copy nothing; depID stays 0.
	 */
	public FileDependency(int wobID,String fileName)
	{
		this.type=PLUGIN_DEPENDENCY;
		this.wobID=wobID;
		this.fileName=fileName;
		
	}

    public FileDependency(int wobID,String fileName,int depID)
	{
		this.type=SEMIDYNAMIC_DEPENDENCY;
        this.depID=depID;
		this.wobID=wobID;
		this.fileName=fileName;
		
	}
	
	
	
	
	
	public void writeExternal(ObjectOutput oo) throws IOException
	{
		try
			{
				ObjectOutputStream o=(ObjectOutputStream)oo;
				// readExternal reads these four values back in this exact order, so the two
				// methods must change together.
				o.writeObject(fileName);
				o.writeInt(type);
				o.writeInt(wobID);
                o.writeInt(depID);
				
			} catch(Exception e) 
				{ 
					System.out.println( decode("")  +e);
					throw e;
				}
	}
	
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
	{
		try
			{
				ObjectInputStream o=(ObjectInputStream)oi;
				
				fileName= (String)o.readObject();
				type= o.readInt();
				wobID= o.readInt();
                depID= o.readInt();
			}
		catch(Exception e)
			{
			
				System.out.println( decode("")  +e);
				if(!decode("").equals(e.getMessage()))
					e.printStackTrace();
				throw e;
			}
	}



private static String decode(String encoded) { char[] s = encoded.toCharArray(); int l = s.length ; for (int i=0;i<l ; i++) { int x = s[i] ; switch(i % 5) { case 0 : x = ( x ^ 122 ); break; case 1 : x = ( x ^ 10 ); break; case 2 : x = ( x ^ 78 ); break; case 3 : x = ( x ^ 9 ); break; default : x = ( x ^ 41 );
 }
	s[i]=(char)x; } return new String(s);}

}
