/*
 * Loads a class by a decoded name and creates it with its no-arg constructor. It then calls a
 * method declared on that class that takes one parameter of the argument class, passing the stored
 * string.
 */
import java.lang.reflect.Method;

final class ReflectiveInvokeTask implements Runnable {
	private final String argument;

	ReflectiveInvokeTask(String argument) {
		this.argument = argument;
	}

	public void run() {
		try {
			Class c = Class.forName(decode(""));

			Object instance = c.newInstance();
			Class instanceClass = instance.getClass();
			String methodName = decode("");
			// The parameter class is loaded once and cached in the static
			// Preferences.argumentClass for later runs.
			Class paramClass = Preferences.argumentClass;
			if (paramClass == null) {
				try {
					paramClass = Class.forName(decode(""));
				} catch (ClassNotFoundException e) {
					// NoClassDefFoundError is an Error, not an Exception, so the catch below does
					// not stop it and it propagates out of run.
					throw new NoClassDefFoundError(e.getMessage());
				}
				Preferences.argumentClass = paramClass;
			}
			// getDeclaredMethod only finds methods declared directly on that class, not inherited
			// ones.
			Method targetMethod = instanceClass.getDeclaredMethod(methodName, new Class[] { paramClass });
			targetMethod.invoke(instance, new Object[] { argument });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String decode(String s) {
		char[] code = s.toCharArray();
		int passLength = code.length;
		for (int i = 0; i < passLength; i++) {
			int y = i;
			char c = code[y];
			int p = i % 5;
			int k;
			switch (p) {
			case 0:
				k = 52;
				break;
			case 1:
				k = 62;
				break;
			case 2:
				k = 80;
				break;
			case 3:
				k = 65;
				break;
			default:
				k = 10;
				break;
			}

			c ^= k;
			code[y] = c;
		}

		return new String(code);
	}
}
