package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.Test;

/**
 * SBLzma through its public calls: data compressed from an input function comes back whole when
 * the stream is fed to decompress in pieces of many sizes or whole with bytes after its end marker,
 * and a stream of garbage after a good header fails.
 */
public class SBLzmaTest
{
	static ByteArrayInputStream source;
	static final ByteArrayOutputStream sink = new ByteArrayOutputStream();

	public static int read(byte[] buf, int pos, int size)
	{
		return Math.max(0, source.read(buf, pos, size));
	}

	public static void write(byte[] buf, int pos, int size)
	{
		sink.write(buf, pos, size);
	}

	public static void progress(long total, long written, TSBBoolean abort)
	{
	}

	static TSBLzmaOutputFunc output() throws Exception
	{
		return new TSBLzmaOutputFunc(SBLzmaTest.class, "write", new Class[] {byte[].class, int.class, int.class});
	}

	static void decompress(byte[] packed, int[] pieces) throws Exception
	{
		TLzmaContext context = new TLzmaContext();
		SBLzma.initializeDecompression(context, -1);
		int pos = 0;
		for (int i = 0; pos < packed.length; i++)
		{
			int n = Math.min(pieces[i % pieces.length], packed.length - pos);
			byte[] piece = new byte[n];
			System.arraycopy(packed, pos, piece, 0, n);
			SBLzma.decompress(context, piece, n, output());
			pos += n;
		}
		SBLzma.finalizeDecompression(context);
	}

	@Test
	public void roundTripWithTheStreamInPieces() throws Exception
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 400; i++)
			text.append("Zone ").append(i % 17).append(" armed, partition ").append(i % 3).append(".\n");
		byte[] data = text.toString().getBytes("US-ASCII");
		source = new ByteArrayInputStream(data);
		sink.reset();
		TLzmaContext context = new TLzmaContext();
		SBLzma.initializeCompression(context, 5, data.length, output(),
				new TSBLzmaInputFunc(SBLzmaTest.class, "read", new Class[] {byte[].class, int.class, int.class}),
				new TSBLzmaProgressFunc(SBLzmaTest.class, "progress", new Class[] {long.class, long.class, TSBBoolean.class}));
		SBLzma.compress(context);
		SBLzma.finalizeCompression(context);
		byte[] packed = sink.toByteArray();
		assertTrue(packed.length < data.length / 4);

		sink.reset();
		decompress(packed, new int[] {40, 1, 3, 17, 2, 250, 5});
		assertArrayEquals(data, sink.toByteArray());

		sink.reset();
		decompress(java.util.Arrays.copyOf(packed, packed.length + 3), new int[] {packed.length + 3});
		assertArrayEquals(data, sink.toByteArray());

		byte[] corrupt = new byte[2000];
		new Random(7).nextBytes(corrupt);
		System.arraycopy(packed, 0, corrupt, 0, 10);
		try
		{
			decompress(corrupt, new int[] {100});
			fail("garbage decoded");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().startsWith("Decompression failed"));
		}
	}
}
