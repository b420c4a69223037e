/*
 * Builds the DER of a small CRL by hand and checks what the library reads back. crl() assembles
 * the TBS list with or without a nextUpdate time, then wraps it with the signature algorithm and a
 * signature BIT STRING. The tests load it in the default mode and the legacy mode, compare two
 * lists, and round-trip the issuing distribution point extension on its own. tearDown revokes the
 * licence after each test.
 */
package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Test;

/**
 * A v2 CRL (RFC 5280, 5.1) without nextUpdate, holding one revoked certificate with a reason
 * code, loads through the stream walk: the later fields are found although they sit one place
 * earlier than with nextUpdate.
 */
public class CrlLoadTest
{
	/**
	 * Encodes one DER element. The parts are concatenated as content, and the tag and length go in
	 * front. The length uses the short form below 128, and otherwise 0x82 followed by two bytes,
	 * which covers up to 65535. For 300 content bytes the header is tag, 0x82, 0x01, 0x2C.
	 */
	static byte[] tlv(int tag, byte[]... parts)
	{
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (byte[] p : parts)
			content.write(p, 0, p.length);
		byte[] c = content.toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (c.length < 128)
			out.write(c.length);
		else
		{
			out.write(0x82);
			out.write(c.length >> 8);
			out.write(c.length);
		}
		out.write(c, 0, c.length);
		return out.toByteArray();
	}

	/**
	 * Narrows each int to a byte, so values such as 0x86 can be listed without casts.
	 */
	static byte[] b(int... v)
	{
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = (byte)v[i];
		return r;
	}

	static byte[] sha256WithRsa()
	{
		return tlv(0x30, tlv(0x06, b(0x2a, 0x86, 0x48, 0x86, 0xf7, 0x0d, 0x01, 0x01, 0x0b)), tlv(0x05));
	}

	static byte[] crl()
	{
		return crl(new byte[0]);
	}

	static byte[] crl(byte[] nextUpdate)
	{
		byte[] issuer = tlv(0x30, tlv(0x31, tlv(0x30, tlv(0x06, b(0x55, 0x04, 0x03)), tlv(0x13, "Panel CA".getBytes()))));
		byte[] reasonCode = tlv(0x30, tlv(0x06, b(0x55, 0x1d, 0x15)), tlv(0x04, tlv(0x0a, b(0x01))));
		byte[] entry = tlv(0x30, tlv(0x02, b(0x12, 0x34)), tlv(0x17, "251231235959Z".getBytes()), tlv(0x30, reasonCode));
		// An empty nextUpdate array adds nothing, so the revoked list moves up into the place that
		// nextUpdate would take.
		byte[] tbs = tlv(0x30, tlv(0x02, b(0x01)), sha256WithRsa(), issuer, tlv(0x17, "260101120000Z".getBytes()), nextUpdate, tlv(0x30, entry));
		// The BIT STRING holds 17 zero bytes; the first is its unused-bits count.
		return tlv(0x30, tbs, sha256WithRsa(), tlv(0x03, new byte[17]));
	}

	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	@Test
	public void crlWithoutNextUpdateLoadsItsEntryAndReason()
	{
		TestLicence.grant();
		TElCertificateRevocationList list = new TElCertificateRevocationList();
		assertEquals(0, list.loadFromBuffer(crl()));
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		assertEquals("20260101120000", f.format(list.getThisUpdate()));
		assertEquals(1, list.getCount());
		TElRevocationItem item = list.getItem(0);
		assertArrayEquals(b(0x12, 0x34), item.getSerialNumber());
		assertEquals("20251231235959", f.format(item.getRevocationDate()));
		assertTrue((item.getExtensions().getIncluded() & 1) == 1);
		assertEquals(2, item.getExtensions().getReasonCode().getReason());
	}

	@Test
	public void legacyLoadWithoutNextUpdateClearsTheEarlierOne()
	{
		TestLicence.grant();
		TElCertificateRevocationList list = new TElCertificateRevocationList();
		list.setUseLegacyLoadMode(true);
		// The first load sets a nextUpdate. Reloading the same object from data without one must
		// reset it to time 0 rather than keep the earlier value.
		assertEquals(0, list.loadFromBuffer(crl(tlv(0x17, "260201120000Z".getBytes()))));
		assertEquals(0, list.loadFromBuffer(crl()));
		assertEquals(1, list.getCount());
		assertEquals(0L, list.getNextUpdate().getTime());
	}

	@Test
	public void sameCrlWithUpdateTimeTellsApartCrlsOfOtherNextUpdate()
	{
		TestLicence.grant();
		TElCertificateRevocationList first = new TElCertificateRevocationList();
		assertEquals(0, first.loadFromBuffer(crl()));
		TElCertificateRevocationList next = new TElCertificateRevocationList();
		assertEquals(0, next.loadFromBuffer(crl(tlv(0x17, "260201120000Z".getBytes()))));
		// With false the update times are not compared and the lists match. With true, the missing
		// nextUpdate against the present one tells them apart.
		assertTrue(first.sameCRL(next, false));
		assertFalse(first.sameCRL(next, true));
	}

	@Test
	public void issuingDistributionPointKeepsItsReasonFlags()
	{
		TElIssuingDistributionPointCRLExtension ext = new TElIssuingDistributionPointCRLExtension();
		ext.setReasonFlagsIncluded(true);
		ext.setOnlySomeReasons(0x401);
		TElIssuingDistributionPointCRLExtension read = new TElIssuingDistributionPointCRLExtension();
		// The second extension is filled only from the first one's encoded value, so the reason
		// flags must survive encoding.
		read.setValue(ext.getValue());
		assertTrue(read.getReasonFlagsIncluded());
		assertEquals(0x401, read.getOnlySomeReasons());
	}
}
