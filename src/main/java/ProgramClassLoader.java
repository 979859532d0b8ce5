/**
 * Process-wide class loader, created lazily by getInstance, that resolves a name from its cache,
 * then the system loader, then files named by the class name plus a fixed suffix. The disk search
 * tries classDir first if one is set, then a fixed base location, then each entry of searchDirs in
 * order. initSearchDirs fills searchDirs on first need from a directory listing, plus one folder
 * under MainWindow.programFolder.
 */
public class ProgramClassLoader extends ClassLoader {
	protected java.util.Hashtable classCache;
	private java.io.File classDir = null;

	private static java.io.File[] searchDirs = null;

	private static ProgramClassLoader instance;

	public static ProgramClassLoader getInstance() {
		if (instance == null) {
			instance = new ProgramClassLoader();
		}

		return instance;
	}

	public static void clearCache() {
		instance.classCache.clear();
	}

	public static void initSearchDirs() {

		java.io.File[] wobDirs = (new java.io.File(decode("") + java.io.File.separator)).listFiles();
		
		// The array has one slot more than the listing so the programFolder entry goes last; a
		// listing of 3 entries gives 4 slots, with the extra one at index 3.
		searchDirs = new java.io.File[wobDirs.length + 1];

		for (int i = 0; i < wobDirs.length; i++) {
			searchDirs[i] = wobDirs[i];
		}

		searchDirs[searchDirs.length - 1] = new java.io.File(MainWindow.programFolder, decode(""));

	}

	public void setClassDir(java.io.File dir) {
		classDir = dir;
	}

	private ProgramClassLoader() {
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
			// Failures fall through to the disk search, and system classes are returned without
			// being cached or resolved.
			result = findSystemClass(className);
			return result;
		} catch (Exception e) {
		}

		try {

			byte classBytes[];

			classBytes = readClassBytes(className);

			result = defineClass(className, classBytes, 0, classBytes.length);

		} catch (java.io.IOException e) {
			System.out.println(className + decode(""));
			throw new ClassNotFoundException(className, e);
		}

		classCache.put(className, result);

		if (resolve) {
			resolveClass(result);
		}

		return result;
	}

	byte[] readClassBytes(String className) throws java.io.IOException {
		java.io.File f;

		// A classDir candidate that does not exist is ignored rather than treated as an error, so
		// the general search still runs.
		if (classDir != null) {
			f = new java.io.File(classDir, className + decode(""));

			if (f.exists()) {
				byte b[] = new byte[(int) f.length()];
				java.io.FileInputStream fis = new java.io.FileInputStream(f);
				fis.read(b);
				fis.close();

				return b;
			}
		}

		if (searchDirs == null) {
			initSearchDirs();
		}

		int i = 0;

		f = new java.io.File(decode(""), className + decode(""));

		// Stops at the first candidate that exists. If none does, f is left as the candidate under
		// the last search directory, the FileInputStream below throws FileNotFoundException, and
		// loadClass turns that into ClassNotFoundException.
		while (!f.exists() && i < searchDirs.length) {
			f = new java.io.File(searchDirs[i], className + decode(""));
			i++;
		}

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
				key = 30;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 96;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}

}
