/**
 * Loads classes by name by checking three sources in turn. First comes the cache of classes this
 * loader already defined, then the system class loader. Last is a file in classDir named by the
 * class name plus a fixed suffix, whose bytes are defined as a class and cached. loadClass is
 * synchronized, so concurrent calls for one name run one at a time and the later call finds the
 * earlier result in the cache.
 */
public class FileClassLoader extends ClassLoader {
	static final long serialVersionUID = 3302905221190833913L;
	private String classDir;
	private java.util.Hashtable classCache;

	public void setClassDir(String dir) {
		classDir = dir;
	}

	public FileClassLoader(String classDir) {
		this.classDir = classDir;
		classCache = new java.util.Hashtable();
	}

	public synchronized Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
		Class result;

		result = (Class) classCache.get(className);
		if (result != null) {
			if (resolve) {
				resolveClass(result);
			}
			return result;
		}

		try {
			// Any failure here is swallowed so the lookup falls through to the directory, and a
			// class found here is neither cached nor resolved by this method.
			result = findSystemClass(className);
			return result;
		} catch (Exception e) {
		}

		try {

			byte classBytes[];

			classBytes = readClassBytes(className);

			result = defineClass(className, classBytes, 0, classBytes.length);

		} catch (java.io.IOException e) {
			System.out.println(decode("") + e);
			// A missing or unreadable file is printed and surfaces as ClassNotFoundException with
			// the IOException as its cause.
			throw new ClassNotFoundException(className, e);
		}

		classCache.put(className, result);

		if (resolve) {
			resolveClass(result);
		}

		return result;
	}

	byte[] readClassBytes(String className) throws java.io.IOException {
		// The class name is used as is, with no package-to-directory mapping, and a directory set
		// later through setClassDir affects only classes not yet cached.
		java.io.File f = new java.io.File(classDir, className + decode(""));

		byte b[] = new byte[(int) f.length()];
		java.io.FileInputStream fis = new java.io.FileInputStream(f);
		fis.read(b);
		fis.close();

		return b;
	}

	/** Reverses the per-character XOR applied to the embedded strings. */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int length = cs.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 29;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}

}
