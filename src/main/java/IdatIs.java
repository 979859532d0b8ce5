import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image data of a PNG as PngImg inflates it: the data of an IDAT chunk
 * and, once that is used up, of the IDAT chunks that follow it.
 */
class IdatIs extends InputStream
{
	final private int CHUNK_IDAT = 0x49444154;

	private final InputStream in;

	/** What is left of the current chunk's data; PngImg sets it when it steps to the next chunk itself. */
	int length;

	IdatIs(InputStream in, int length)
	{
		this.in = in;
		this.length = length;
	}

	public int read() throws IOException
	{
		if (!nextChunk())
			return -1;
		int b = in.read();
		if (b != -1)
			length--;
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		if (len == 0)
			return 0;
		if (!nextChunk())
			return -1;
		int n = in.read(b, off, Math.min(len, length));
		if (n > 0)
			length -= n;
		return n;
	}

	/** -1 once the current chunk is used up, as PngImg asks before it steps to the next one. */
	public int available()
	{
		return length == 0 ? -1 : length;
	}

	// when the current chunk is used up, steps over its crc into the next chunk if that holds image data too
	private boolean nextChunk() throws IOException
	{
		while (length == 0)
		{
			DataInputStream data = new DataInputStream(in);
			in.mark(16);
			in.skip(4); // crc
			int nextLength = data.readInt();
			if (data.readInt() != CHUNK_IDAT)
			{
				in.reset();
				return false;
			}
			length = nextLength;
		}
		return true;
	}
}
