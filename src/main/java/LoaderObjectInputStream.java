public class LoaderObjectInputStream extends java.io.ObjectInputStream {

	private ClassLoader loader = ProgramClassLoader.getInstance();

	public LoaderObjectInputStream(java.io.InputStream in) throws java.io.IOException {
		super(in);

	}

	protected Class resolveClass(java.io.ObjectStreamClass cls) throws java.io.IOException, ClassNotFoundException {
		return loader.loadClass(cls.getName());
	}

}
