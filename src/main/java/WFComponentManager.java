/*
 * Loads a component from a class file location through its own class loader, then drives it by
 * reflection. It can call two fixed no-argument methods, register an ActionListener, and call a
 * two-String method on any object. Each call catches and prints Exception, so a failure leaves the
 * caller with no effect or a null component. Parameter classes are looked up once through
 * findClass and cached in the static fields.
 */
import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads components from files and calls their methods by reflection.
 */
public class WFComponentManager {
    /**
     * Filled on first use and reused afterwards.
     */
    static Class actionListenerClass;
    static Class stringClass;

    public static Component loadComponent(File file) {

        try {
            URLClassLoader urlcl = new URLClassLoader(new URL[]{file.toURL()});
            // The class with the fixed name is loaded from the file's URL and built with its
            // no-argument constructor; a class that is not a Component fails the cast and yields
            // null.
            Object ret = urlcl.loadClass(decodeString("")).newInstance();
            return (Component) ret;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * invokes a method without parameters on the component
     */
    public static void invokeComponentMethod(Component component) {
        try {
            // A null parameter list means the public method that takes no arguments is looked up.
            Method method = component.getClass().getMethod(decodeString(""), null);
            method.invoke(component, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * invokes another method without parameters on the component
     */
    public static void invokeComponentMethodAlt(Component component) {
        try {
            Method method = component.getClass().getMethod(decodeString(""), null);
            method.invoke(component, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adds the listener to the component by reflection
     */
    public static void addListenerByReflection(Component component, ActionListener listener) {
        try {
            // If the listener class cannot be found, findClass throws an Error, which this catch
            // of Exception does not stop.
            Method method = component.getClass().getMethod(decodeString(""), new Class[]{actionListenerClass != null ? actionListenerClass : (actionListenerClass = findClass(decodeString("")))});
            method.invoke(component, new Object[]{listener});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * invokes a method taking two strings on the object by reflection
     */
    public static void invokeWithStringArgs(Object target, String actionId, String wfid) {
        try {
            Method method = target.getClass().getMethod(decodeString(""),
                    new Class[]{stringClass != null ? stringClass : (stringClass = findClass(decodeString(""))),
                    stringClass != null ? stringClass : (stringClass = findClass(decodeString("")))});
            method.invoke(target, new Object[]{actionId, wfid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the class for the passed name
     */
    static Class findClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    private static String decodeString(String data) {
    char[] c = data.toCharArray();
    int l = c.length;
    for(int i = 0; i < l; i++) {
        int x = i;
        char w = c[x];
        int key = 0;
        switch(i % 5)
        {
            case 0: key = 102; break;
            case 1: key = 50; break;
            case 2: key = 22; break;
            case 3: key = 116; break;
            case 4: default: key = 115; break;
        }
        c[x] = (char) (w ^ key);
    }
    return new String(c);
}
}
