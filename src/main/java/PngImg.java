/*
 * Decodes a PNG stream into packed 0xRRGGBB pixel ints plus an optional array of 0–255 alpha
 * values. gid skips the 8-byte signature and calls readChunk until IEND, and readChunk leaves
 * header, palette and pixel state in fields for the later chunks. IHDR must therefore come before
 * PLTE, tRNS and IDAT. Only bit depth 8 without interlacing is accepted. IDAT data is inflated,
 * unfiltered row by row and converted per colour type, and unknown chunks are skipped by length.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class PngImg 
{
	final private int CHUNK_IHDR = 0x49484452;
	final private int CHUNK_PLTE = 0x504c5445;
	final private int CHUNK_IDAT = 0x49444154;
	final private int CHUNK_IEND = 0x49454e44;
	final private int CHUNK_TRNS = 0x74524e53;
	/**
	 * Each pixel is packed as red<<16 | green<<8 | blue, with no alpha bits.
	 */
	public  int[]  pixels;
	public  int[]  alpha;
	public  int    width;
	
	final private int COLOR_GRAY = 0;
	final private int COLOR_RGB = 2;
	final private int COLOR_PALETTE = 3;
	final private int COLOR_GRAY_ALPHA = 4;
	final private int COLOR_RGBA = 6;
	
	final private int FILTER_NONE = 0;
	final private int FILTER_SUB = 1;
	final private int FILTER_UP = 2;
	final private int FILTER_AVERAGE = 3;
	final private int FILTER_PAETH = 4;
	
	private byte[][] palette;
	private int      bytesPerPixel = 0;
	private int      colorType     = 0;
	private int      height        = 0;
	private boolean  hasAlpha      = false;

	public int[][] gid(InputStream in)
	{
		byte[] signature = new byte[8];
		byte[] empty = new byte[]{};

		try {
			in.read(signature);
			
			while (readChunk(in))
			{
			}
		} catch (Exception e) {
			if (! new String(signature).equals(new String(empty)))
			{
				System.out.println(decodeString(""));
			}
			
			e.printStackTrace();	
		}
		
		return new int[][]{ {width, height}, pixels, alpha };
	}

	private final int readInt(InputStream in) throws IOException
	{
		// The value is read big-endian. At end of stream every read gives -1, so the result is -1
		// and the length check in readChunk rejects it.
		return  (in.read() << 24) |
			    (in.read() << 16) |
			    (in.read() <<  8) |
			     in.read();
	}

	private final boolean readChunk(InputStream in) throws IOException
	{
		int len = readInt(in);
		int type = readInt(in);
		int bpr, x, y, l, f;

		if (len < 0) {
			throw new IOException(decodeString(""));
		}

		switch (type)
		{
			case CHUNK_IHDR:

				width = readInt(in);
				height = readInt(in);

				// Multiplying as long catches overflow: 50000 x 50000 exceeds Integer.MAX_VALUE
				// and is rejected before allocation.
				if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
					throw new IOException(decodeString(""));
				}

				pixels = new int[width * height];

				// The bit depth must be 8. The compression and filter method bytes are read and
				// ignored, and the interlace byte must be 0.
				if (in.read() != 8) {
					throw new IOException(decodeString(""));
				}

				colorType = in.read();
				in.read();
				in.read();

				if (in.read() != 0) {
					throw new IOException(decodeString(""));
				}

				switch (colorType)
				{
					case COLOR_GRAY:       bytesPerPixel = 1; break;
					case COLOR_RGB:        bytesPerPixel = 3; break;
					case COLOR_PALETTE:    bytesPerPixel = 1; break;
					case COLOR_GRAY_ALPHA: bytesPerPixel = 2; hasAlpha = true; break;
					case COLOR_RGBA:       bytesPerPixel = 4; hasAlpha = true; break;
					default:
						throw new IOException(decodeString(""));
				}

				// This bound keeps the row buffer size used in IDAT within int range.
				if ((long) width * bytesPerPixel + bytesPerPixel > Integer.MAX_VALUE) {
					throw new IOException(decodeString(""));
				}

				break;

			case CHUNK_PLTE:

				// The palette has len/3 entries, each opaque by default. A length of 7 gives 2
				// entries, and the one leftover byte is skipped.
				palette = new byte[len / 3][4];
				l = 0;

				for (x = 0; x + 3 <= len; x += 3)
				{
					palette[l][0] = (byte) in.read();
					palette[l][1] = (byte) in.read();
					palette[l][2] = (byte) in.read();
					palette[l++][3] = (byte) 255;
				}

				in.skip(len - x);

				break;

			case CHUNK_TRNS:

				switch (colorType)
				{
					case COLOR_PALETTE:

						hasAlpha = true;

						// Only as many transparency bytes as there are palette entries are
						// applied. With no palette, all are skipped.
						l = palette == null ? 0 : Math.min(len, palette.length);

						for (x = 0; x < l; x++)
						{
							palette[x][3] = (byte) in.read();
						}

						in.skip(len - l);

						break;

					default:

						in.skip(len);
						break;
				}

				break;

			case CHUNK_IDAT:

				IdatIs    idatIs   = new IdatIs(in, len);
				InflaterInputStream is = new InflaterInputStream(idatIs, new Inflater(), 4096);

				// A row holds one extra pixel's worth of zero bytes in front, so the left
				// neighbour of the first pixel reads as 0 in the Sub, Average and Paeth filters.
				// For width 10 RGB, bpr is 33. The filter type byte is read separately into f.
				bpr = width * bytesPerPixel + bytesPerPixel;
				byte[]    prevRow = new byte[bpr];
				byte[]    curRow = new byte[bpr];
				boolean   nextChunk = false;

				// Alpha is allocated once, and one readChunk call consumes every following IDAT
				// chunk until all pixels are filled.
				if (hasAlpha && alpha == null)
					alpha = new int[pixels.length];

				// y counts pixels rather than rows and advances inside the conversion loops.
				for (x = y = 0; y < pixels.length; )
				{
					f = is.read();

					// when the current IDAT chunk is used up, continue with a following IDAT chunk if there is one
					if (idatIs.available() == -1 && !nextChunk)
					{
						// The code peeks past the CRC at the next chunk header. If that chunk is
						// not IDAT, the stream is reset so the trailing skip consumes this CRC and
						// the next readChunk sees that chunk. Otherwise the header is consumed and
						// the same inflater continues with the new length.
						in.mark(16);
						in.skip(4); // crc
						int nextLen = readInt(in);

						if (readInt(in) != CHUNK_IDAT)
						{
							in.reset();
							nextChunk = true;
						}
						else
						{
							idatIs.length = nextLen;
						}
					}

					// A read may return fewer bytes than asked for, so the code loops until the
					// row is full.
					x = bytesPerPixel + is.read(curRow, bytesPerPixel, curRow.length - bytesPerPixel);
					while (x < curRow.length)
					{
						x += is.read(curRow, x, curRow.length - x);
					}

					// Byte arithmetic wraps modulo 256 as PNG filtering expects, and l trails x by
					// one pixel. Unknown filter types leave the row unchanged.
					switch (f)
					{
						case FILTER_NONE:
							break;
						case FILTER_SUB:

							for (x = bytesPerPixel, l = 0; x < bpr; x++, l++)
							{
								curRow[x] += curRow[l];
							}

							break;
						case FILTER_UP:

							for (x = bytesPerPixel; x < bpr; x++)
							{
								curRow[x] += prevRow[x];
							}

							break;
						case FILTER_AVERAGE:

							for (x = bytesPerPixel, l = 0; x < bpr; x++, l++)
							{
								curRow[x] = (byte) ((curRow[x]&0xff) + ((curRow[l]&0xff) + (prevRow[x]&0xff))/2);
							}

							break;
						case FILTER_PAETH:

							for (x = bytesPerPixel, l = 0; x < bpr; x++, l++)
							{
								curRow[x] += paethPredictor(curRow[l]&0xff, prevRow[x]&0xff, prevRow[l]&0xff);
							}

							break;
					}

					// The unfiltered row becomes the row above for the next one. The first row
					// sees zeros.
					System.arraycopy(curRow, 0, prevRow, 0, bpr);

					x = bytesPerPixel;

					switch (colorType)
					{
						case COLOR_GRAY:
							
							for (l = 0; l < width; l++)
							{
								f = curRow[x++]&0xff;
								pixels[y++] = f<<16 | f<<8 | f;
							}

							break;

						case COLOR_RGB:

							for (l = 0; l < width; l++)
							{
								pixels[y]  = (curRow[x++]&0xff)<<16;
								pixels[y] |= (curRow[x++]&0xff)<<8;
								pixels[y++] |= curRow[x++]&0xff;
							}

							break;

						case COLOR_PALETTE:
									
							for (l = 0; l < width; l++)
							{
								f = curRow[x++]&0xff;

								if (palette == null || f >= palette.length) {
									throw new IOException(decodeString(""));
								}

								// OR-ing relies on pixels being zero from its allocation in IHDR.
								// An index beyond the palette stops decoding.
								pixels[y] |= (palette[f][0]&0xff)<<16;
								pixels[y] |= (palette[f][1]&0xff)<<8;
								pixels[y] |= palette[f][2]&0xff;

								if (hasAlpha)
									alpha[y] = palette[f][3]&0xff;
								
								y++;
							}

							break;

						case COLOR_GRAY_ALPHA:

							for (l = 0; l < width; l++)
							{
								f = curRow[x++]&0xff;
								pixels[y] = f<<16 | f<<8 | f;
								alpha[y++] = curRow[x++]&0xff;
							}
						
							break;

						case COLOR_RGBA:

							for (l = 0; l < width; l++)
							{
								pixels[y]  = (curRow[x++]&0xff)<<16;
								pixels[y] |= (curRow[x++]&0xff)<<8;
								pixels[y] |= curRow[x++]&0xff;
								alpha[y++] = curRow[x++]&0xff;
							}

							break;
					}
				}
			
				break;

			case CHUNK_IEND:

				in.skip(4); // crc
				return false;

			default:

				in.skip(len);
				break;
		}

		in.skip(4); // crc
		return true;
	}

	private int paethPredictor(int a, int b, int c)
	{
		// For a=10, b=20 and c=15, p=15 gives distances 5, 5 and 0, so the result is c. Ties
		// prefer a, then b.
		int p = a+b-c;
		int pa = p-a;
		int pb = p-b;
		int pc = p-c;
		if (pa < 0) pa = -pa;
		if (pb < 0) pb = -pb;
		if (pc < 0) pc = -pc;
		if (pa <= pb && pa <= pc) c = a;
		else if (pb <= pc) c = b;
		return c;
	}

	private static String decodeString(String s) {
		// Each character is XORed with a key that repeats every five positions, so applying the
		// method twice returns the input unchanged.
		char ac[] = s.toCharArray();
		int i = 0;
		for(int j = ac.length; i < j; i++) {
			int key;
			switch(i % 5) {
			case 0: 
				key = 21;
				break;
			case 1: 
				key = 67;
				break;
			case 2: 
				key = 95;
				break;
			case 3: 
				key = 51;
				break;
			default:
				key = 115;	
				break;
			}
			ac[i] = (char)(ac[i] ^ key);
		}
		return new String(ac);
	}
}
