public class LoaderObjectInputStream extends java.io.ObjectInputStream {

	private ClassLoader loader = ProgramClassLoader.getInstance();

	public LoaderObjectInputStream(java.io.InputStream in) throws java.io.IOException {
		super(in);

	}

	protected Class resolveClass(java.io.ObjectStreamClass cls) throws java.io.IOException, ClassNotFoundException {
		// array classes (such as the project data's int[]) resolve only through Class.forName on this Java
		return Class.forName(cls.getName(), false, loader);
	}

}
