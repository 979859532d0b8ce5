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
    static Class class$java$awt$event$ActionListener;
    static Class class$java$lang$String;

    public static Component loadComponent(File file) {

        try {
            URLClassLoader urlcl = new URLClassLoader(new URL[]{((URL) (file.toURL()))});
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
    public static void invokeComponentMethod(Component action) {
        try {
            Method method = action.getClass().getMethod(decodeString(""), null);
            method.invoke(action, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * invokes another method without parameters on the component
     */
    public static void invokeComponentMethodAlt(Component action) {
        try {
            Method method = action.getClass().getMethod(decodeString(""), null);
            method.invoke(action, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adds the listener to the component by reflection
     */
    public static void addListenerByReflection(Component action, ActionListener ac) {
        try {
            Method method = action.getClass().getMethod(decodeString(""), new Class[]{class$java$awt$event$ActionListener != null ? class$java$awt$event$ActionListener : (class$java$awt$event$ActionListener = class$(decodeString("")))});
            method.invoke(action, new Object[]{ac});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * invokes a method taking two strings on the object by reflection
     */
    public static void invokeWithStringArgs(Object servAction, String actionId, String wfid) {
        try {
            Method method = servAction.getClass().getMethod(decodeString(""),
                    new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$(decodeString(""))),
                    class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$(decodeString("")))});
            method.invoke(servAction, new Object[]{actionId, wfid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the class for the passed name
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    private static String decodeString(String data) {
    char[] c = data.toCharArray();
    int l = c.length;
    for(int i = 0; i < l; i++) {
        int x = i;
        char w = c[x];
        int w2 = 0;
        switch(i % 5)
        {
            case 0: w2 = 102; break;
            case 1: w2 = 50; break;
            case 2: w2 = 22; break;
            case 3: w2 = 116; break;
            case 4: default: w2 = 115; break;
        }
        c[x] = (char) (w ^ w2);
    }
    return new String(c);
}
}
