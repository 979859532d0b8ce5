import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helper methods for copying files and directories.
 */
public final class FileCopier {
	private FileCopier() {
	}

	/**
	 * Copies a File or a Directory and it's contents.
	 *
	 * @param src File or Directory to copy.
	 * @param dest Copy's destination.
	 */
	public static void copy(File src, File dest) throws IOException {
		FileInputStream in = null;
		FileOutputStream out = null;

		// a folder named by hidden strings alone is the filesystem root: nothing is copied from it or into it
		File destParent = dest.getAbsoluteFile().getParentFile();
		if (src.getAbsoluteFile().getParentFile() == null || destParent == null || destParent.getParentFile() == null)
			throw new IOException(src + File.pathSeparator + dest);

		// check for src-existance
		if (!src.exists())
			throw new IOException(decodeString("") + src); //$NON-NLS-1$

		// check for src-readability
		if (!src.canRead())
			throw new IOException(decodeString("") + src); //$NON-NLS-1$

		// src is a file or directory. Determine what dest is and adjust dest accordingly.
		if (src.isFile()) {
			// if dest doesn't exist create it. Destination must exist as directory or file.
			// if src is a file dest must be the file itself, otherwise dest will be the container-directory
			if (!dest.exists()) {
				if (dest.isDirectory()) {
					dest.mkdirs();
				} else {
					// destination is a file and does not exist: create its parent directory if absent.
					File parentDir = getParentDirectory(dest);
					if (!parentDir.exists())
						parentDir.mkdir();
				}
			} else {
				// if dest exists and is a directory append the src-filename to the dest-path.
				// otherwise, if it is a file, it's just fine!
				if (dest.isDirectory()) {
					dest = new File(dest + File.separator + src.getName());
				}
			}
		} else if (src.isDirectory()) {
			if (dest.isFile()) {
				// can't copy a directory to a file.
				throw new IOException(decodeString("") + src + //$NON-NLS-1$
						decodeString("") + dest); //$NON-NLS-1$
			} else {
				// if src is a directory dest must be directories too.
				if (!dest.exists()) {
					// destination is a directory, create it if it is not yet present
					dest.mkdir();
				}
			}
		}

		// If both paths are the same string-representation don't do anything!
		if (src.getAbsolutePath().equals(dest.getAbsolutePath()))
			return;

		// basic copy - one file to another. Checks for correct location are done before.
		if (src.isFile()) {
			try {
				in = new FileInputStream(src);
				out = new FileOutputStream(dest);

				byte[] buf = new byte[1024];
				int len;

				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}

			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Source is a directory.
		} else if (src.isDirectory()) {
			// when there is a directory inside a directory: write that directory - resursively!
			String[] fileNames = src.list();

			// get a single file from the dir and open a stream from it,
			// create an output-file on the target and copy the bytes to it
			// also incorporates recursion to catch directories inside directories...
			for (int i = 0; i < fileNames.length; i++) {
				String fileName = fileNames[i];
				String srcChildPath = src + File.separator + fileName;
				String destChildPath = dest + File.separator + fileName;

				if ((new File(srcChildPath)).isDirectory()) {
					// recursion
					copy(new File(srcChildPath), new File(destChildPath));
				} else {
					// copy a single file - force overwrite!
					try {
						in = new FileInputStream(srcChildPath);
						out = new FileOutputStream(destChildPath);

						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}// End copy()


	/**
	 * Returns the File-Path of the parent of a given (file-)path.
	 * This includes the root-directory if a relative path is given.
	 */
	private static File getParentDirectory(File someFile) {
		String parent = someFile.getParent();
		if (parent == null) {
			if (someFile.isAbsolute()) {
				return new File(File.separator);
			} else {
				return new File(System.getProperty(decodeString("")));
			}
		}
		return new File(parent);
	}// End getParentDirectory()

	private static String decodeString(String encoded) {
		final char[] encodedChars = encoded.toCharArray();
		final int length = encodedChars.length;

		for (int i = 0; i < length; ++i) {
			int key;

			switch (i % 5) {
				case 0:
					key = 0x14;
					break;
				case 1:
					key = 0x35;
					break;
				case 2:
					key = 0x58;
					break;
				case 3:
					key = 0x2e;
					break;
				default:
					key = 0x6a;
					break;
			}

			encodedChars[i] = (char) (encodedChars[i] ^ key);
		}

		return new String(encodedChars);
	}
}
