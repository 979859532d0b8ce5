/**
 * Undoes XorOutputStream by XORing each byte read with the next value of an identically seeded
 * Random, so bytes must be read in the order written, from the stream's start.
 */
public class XorInputStream extends java.io.FilterInputStream {
	java.util.Random keyStream = new java.util.Random(789310461904720265L);

	public XorInputStream(java.io.InputStream in) {
		super(in);
	}

	public int read() throws java.io.IOException {
		int read = in.read();
		return read == -1 ? -1 : read ^ keyStream.nextInt(256);
	}

	public int read(byte[] b, int off, int len) throws java.io.IOException {
		int rlen = in.read(b, off, len);
		for (int i = off; i < off + rlen; i++)
			b[i] ^= keyStream.nextInt(256);
		return rlen;
	}
}
