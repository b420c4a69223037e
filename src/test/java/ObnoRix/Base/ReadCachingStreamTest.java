package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Reading through the caching stream, with the cache size changed part-way.
 */
public class ReadCachingStreamTest
{
	@Test
	public void changingCacheSizeAfterAReadContinuesAtTheNextUnreadByte()
	{
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte)i;
		TElReadCachingStream stream = new TElReadCachingStream();
		stream.setStream(new TElMemoryStream(data, 0, data.length));
		byte[] buf = new byte[10];
		assertEquals(10, stream.read(buf, 0, 10));
		stream.setCacheSize(16);
		assertEquals(1, stream.read(buf, 0, 1));
		assertEquals(10, buf[0]);
	}

	@Test
	public void seekFromCurrentPastTheCacheLandsAtTheAskedPosition()
	{
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte)i;
		TElReadCachingStream stream = new TElReadCachingStream();
		stream.setStream(new TElMemoryStream(data, 0, data.length));
		stream.setCacheSize(16);
		byte[] buf = new byte[4];
		assertEquals(4, stream.read(buf, 0, 4));
		assertEquals(24, stream.seek(20, TSBSeekOrigin.soFromCurrent));
		assertEquals(1, stream.read(buf, 0, 1));
		assertEquals(24, buf[0]);
	}
}
