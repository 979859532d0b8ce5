/*
 * Answers GET requests in three ways, depending on the query string. When the query is empty or
 * equals a fixed value, it writes a fixed text page. When it contains a fixed marker, it lists the
 * properties file found in the requested jar. Otherwise it loads a generator class from that jar
 * and reflectively calls a method on it with the response output stream and the request
 * parameters. The class loader is opened for each request and closed in finally.
 */
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageGeneratorServlet extends HttpServlet
{


	/**
	 * Both Class objects are looked up by name on first use and then kept in these static fields
	 * for all later requests.
	 */
	static Class outputStreamClass ;
	static Class dictionaryClass ;
	

	public void doGet (HttpServletRequest req, HttpServletResponse res)
	throws IOException, ServletException
	{
		URLClassLoader urlLoader = null;
		try{
			
if( !(req.getQueryString()==null || req.getQueryString().trim().equals("")) && !req.getQueryString().trim().equals( decode("")))
	{
	

	
	String jarName=req.getParameter( decode(""));

			// The jar named by a request parameter is found as a resource next to this servlet
			// class and becomes the only URL of a new class loader.
			java.net.URL cURL = this.getClass ().getResource (jarName);

			URL[] urls = {cURL};
			urlLoader = new URLClassLoader (urls);

			Class generatorClass;
			 
			if(req.getQueryString().toLowerCase().indexOf( decode("") ) != -1)
				{
					BufferedInputStream is = new BufferedInputStream(urlLoader.getResourceAsStream( decode("")));
					Properties properties = new Properties();

					properties.load(is);

					res.setContentType( decode( "") );
					PrintWriter writer = res.getWriter ();

					res.getWriter().println( decode(""));

					res.getWriter().println("");
					res.getWriter().println( decode(""));
					res.getWriter().println( decode("") );

					res.getWriter().println("");
					res.getWriter().println( decode("") );
					res.getWriter().println( decode("")    );
					res.getWriter().println( decode("") );
					res.getWriter().println( decode("") );
					
					// Properties keys come back in hashtable order, so the listed lines have no
					// set order.
					java.util.Enumeration e=properties.keys();
					
					while(e.hasMoreElements())
						{
							String key=(String)e.nextElement();
							String value=properties.getProperty(key);
							
							
							// Each property becomes one line: a space, the key, a fixed separator
							// and the value.
							writer.println(" "+key+decode("")+value );
						}

				return;
			}
			
			generatorClass = urlLoader.loadClass (  decode("") ) ;
			Object generator = generatorClass.newInstance () ;

			// build  parameter list for method
			Hashtable parameters = new Hashtable();
			Enumeration names = req.getParameterNames();
			
			while (names.hasMoreElements ())
			{
				String key = (String)names.nextElement();
			
				
				String value = req.getParameter (key);
				
				parameters.put (key, value);
			}

			Class methodArray[] = new Class[2];

			 if (ImageGeneratorServlet.outputStreamClass  == null)
			{
				try
				{
					ImageGeneratorServlet.outputStreamClass = Class.forName( decode("")) ;
				}
				catch (ClassNotFoundException ex)
				{
					// NoClassDefFoundError is an Error, not an Exception, so the catch below does
					// not write its error text; only finally still runs.
					throw new NoClassDefFoundError ( ex.getMessage() );
				}
			}
			methodArray[0] = ImageGeneratorServlet.outputStreamClass;

			if (ImageGeneratorServlet.dictionaryClass  == null)
			{
				try
				{
					ImageGeneratorServlet.dictionaryClass = Class.forName( decode("")) ;
				}
				catch (ClassNotFoundException ex)
				{
					throw new NoClassDefFoundError ( ex.getMessage() );
				}
			}
			methodArray[1] = ImageGeneratorServlet.dictionaryClass ;
			
			// The method is looked up by the two cached parameter types, so its signature must
			// accept the response output stream and a Hashtable, matching the arguments built
			// below.
			Method method = generator.getClass().getMethod ( decode(""),methodArray);

			Object  args[]  = new Object[2]; 
			// The content type is set before getOutputStream so it applies to everything the
			// generator writes.
			res.setContentType( decode(""));
			args[0] = res.getOutputStream (); 
			args[1] = parameters; 
			method.invoke(generator, args);

			return;

		}
		else
		{
			res.setContentType(  decode("") );

			res.getWriter().println( decode(""));
			res.getWriter().println( decode("") );
			res.getWriter().println( decode(""));
			res.getWriter().println( decode(""));

			return; 
		}
}catch (Exception ex)
{
	res.setContentType(  decode("") );
	res.getWriter().println(  decode(""));

	// Any failure writes a fixed text and is then rethrown wrapped in a ServletException.
	throw new ServletException(ex);
}
finally
{
	if (urlLoader != null)
		urlLoader.close();
}
		
		
	}

private static String decode(String encoded) { char[] s = encoded.toCharArray(); int l = s.length ; for (int i=0;i<l ; i++) { int x = s[i] ; switch(i % 5) { case 0 : x = ( x ^ 32 ); break; case 1 : x = ( x ^ 27 ); break; case 2 : x = ( x ^ 69 ); break; case 3 : x = ( x ^ 91 ); break; default : x = ( x ^ 107 );
 }
	s[i]=(char)x; } return new String(s);}

}
