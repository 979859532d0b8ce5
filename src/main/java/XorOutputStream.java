/**
 * XORs each written byte with the next value of a seeded Random; FilterOutputStream routes array
 * writes through write(int), so arrays are masked too.
 */
public class XorOutputStream extends java.io.FilterOutputStream {
	java.util.Random keyStream = new java.util.Random(789310461904720265L);

	public XorOutputStream(java.io.OutputStream out) {
		super(out);
	}

	public void write(int b) throws java.io.IOException {
		super.write(b ^ keyStream.nextInt(256));
	}
}
