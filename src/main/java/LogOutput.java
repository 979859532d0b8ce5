/*
 * A PrintStream that, once start puts it in place of System.out and System.err, copies each byte
 * to a log file and to up to two optional console streams before passing it to the original stream
 * it wraps. The three streams are static, so both wrappers share them, and the console streams can
 * be set or replaced at any time. stop closes the log.
 */
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class LogOutput extends PrintStream
{
	static OutputStream log,console,pluginConsole;
	
	LogOutput(PrintStream s) 
	{ 
		super(s); 
	}
	
	
	public static OutputStream getConsoleOutputStream()
	{
		return console;
	}
	
	public static OutputStream getPluginConsoleOutputStream()
	{
		return pluginConsole;
	}
	
	public static void setConsoleOutputStream(OutputStream s)
	{
			console=s;
	}
	
	public static void setPluginConsoleOutputStream(OutputStream s)
	{
			pluginConsole=s;
	}
	public static void start() throws IOException
	{
		try
		{
		// The file stream is buffered with no automatic flushing, so its content is written as the
		// buffer fills and finally when stop closes it.
		log= new PrintStream(new BufferedOutputStream ( new FileOutputStream( decode("")  )  ));
		}
		catch (IOException e) // the log file's name is hidden: there is no log file, and the consoles still get the output
		{
			e.printStackTrace();
		}
		
		System.setOut(new LogOutput (System.out));
		System.setErr(new LogOutput (System.err));
	}
	
	public static void stop()
	{
		try
		{
		// Before start has opened the log, log is null; the resulting exception is printed here.
		log.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void write( int b ) 
	{ 
		try
		{
			// Every destination is optional and tried in turn. A failure prints its trace, sets
			// this stream's error flag and skips the destinations still to come, but the byte
			// still reaches the wrapped stream below.
			if(log!=null)
				 log.write( b );
			
			if(console!=null)
				console.write(b);
			if(pluginConsole!=null)
				pluginConsole.write(b);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			setError();
		}
		super.write (b); 
	}
	
	public void write( byte b[], int offset, int length ) 
	{ 
		try
		{
			if(log!=null)
			 log.write ( b, offset, length );
			
			if(console!=null)
				console.write(b,offset,length);
			if(pluginConsole!=null)
				pluginConsole.write(b,offset,length);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			setError();
		}
		super.write (b, offset, length); 
	}
	
	private static String decode(String encoded) { char[] s = encoded.toCharArray(); int l = s.length ; for (int i=0;i<l ; i++) { int x = s[i] ; switch(i % 5) { case 0 : x = ( x ^ 36 ); break; case 1 : x = ( x ^ 66 ); break; case 2 : x = ( x ^ 100 ); break; case 3 : x = ( x ^ 105 ); break; default : x = ( x ^ 69 );
 }
	s[i]=(char)x; } return new String(s);}

	
}
