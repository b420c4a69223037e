package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.freepascal.rtl.TObject;
import org.junit.After;
import org.junit.Test;

/**
 * Two units no app job reaches, checked once each: DIGEST-MD5 answers the RFC 2831 example
 * challenge with its response and refuses a wrong rspauth; SBBzip2 round-trips data through the
 * bzlib stream interface with input split across calls, and takes an empty chunk on either side.
 */
public class SaslDigestAndBzip2Test
{
	static final ByteArrayOutputStream sink = new ByteArrayOutputStream();

	public static boolean collect(byte[] buffer, int offset, int count, TObject userData)
	{
		sink.write(buffer, offset, count);
		return true;
	}

	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	@Test
	public void digestMd5AnswersTheRfc2831Example() throws Exception
	{
		TestLicence.grant();
		TElSASLClient client = SBSASL.createSASLClient("DIGEST-MD5");
		((TElSASLDigestMD5Client)client).FCNonce = "OA6MHXh6VqTrRk";
		client.setValue("UserName", "chris");
		client.setValue("Password", "secret");
		client.setValue("DigestURI", "imap/elwood.innosoft.com");
		byte[][] out = new byte[1][];
		client.processChallenge(new byte[0], out);
		assertEquals(0, out[0].length);
		client.processChallenge(SBStrUtils.strToUTF8("realm=\"elwood.innosoft.com\",nonce=\"OA6MG9tEQGm2hh\",qop=\"auth\",algorithm=md5-sess,charset=utf-8"), out);
		assertTrue(SBStrUtils.utf8ToStr(out[0]).contains(",response=d388dad90d4bbd760a152321f2143af7,"));
		try
		{
			client.processChallenge(SBStrUtils.strToUTF8("rspauth=00000000000000000000000000000000"), out);
			fail("wrong rspauth accepted");
		}
		catch (EElSASLError e)
		{
			assertEquals(false, client.getComplete());
		}
		client.processChallenge(SBStrUtils.strToUTF8("rspauth=ea40f60335c427b5527b84dbabcdfffd"), out);
		assertTrue(client.getComplete());
	}

	@Test
	public void bzip2RoundTripsThroughTheStreamInterface() throws Exception
	{
		byte[] data = new byte[200000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte)(i * 7 / 13);
		TSBBzip2OutputFunc output = new TSBBzip2OutputFunc(SaslDigestAndBzip2Test.class, "collect", new Class[] {byte[].class, int.class, int.class, TObject.class});
		sink.reset();
		TBzip2Context context = new TBzip2Context();
		SBBzip2.initializeCompression(context, 9, 0, 30);
		SBBzip2.compress(context, data, 0, data.length, output, null);
		SBBzip2.finalizeCompression(context, output, null);
		byte[] packed = sink.toByteArray();
		assertEquals('B', packed[0]);
		assertTrue(packed.length < 5000);
		sink.reset();
		context = new TBzip2Context();
		SBBzip2.initializeDecompression(context, 0, false);
		SBBzip2.decompress(context, packed, 0, packed.length / 2, output, null);
		SBBzip2.decompress(context, packed, packed.length / 2, packed.length - packed.length / 2, output, null);
		SBBzip2.finalizeDecompression(context, output, null);
		assertArrayEquals(data, sink.toByteArray());
	}

	@Test(timeout = 10000)
	public void bzip2TakesAnEmptyChunk() throws Exception
	{
		byte[] data = "some text".getBytes("US-ASCII");
		TSBBzip2OutputFunc output = new TSBBzip2OutputFunc(SaslDigestAndBzip2Test.class, "collect", new Class[] {byte[].class, int.class, int.class, TObject.class});
		sink.reset();
		TBzip2Context context = new TBzip2Context();
		SBBzip2.initializeCompression(context, 9, 0, 30);
		SBBzip2.compress(context, data, 0, 0, output, null);
		SBBzip2.compress(context, data, 0, data.length, output, null);
		SBBzip2.finalizeCompression(context, output, null);
		byte[] packed = sink.toByteArray();
		sink.reset();
		context = new TBzip2Context();
		SBBzip2.initializeDecompression(context, 0, false);
		SBBzip2.decompress(context, packed, 0, 0, output, null);
		SBBzip2.decompress(context, packed, 0, packed.length, output, null);
		SBBzip2.finalizeDecompression(context, output, null);
		assertArrayEquals(data, sink.toByteArray());
	}
}
