package ObnoRix.Base;

/**
 * Unit-level constants and routines of the messages unit: the RC2 parameter version mapping, the
 * header of the pre-signed data blob, recipient matching and AEAD cipher creation.
 */
public final class SBMessages
{
	/**
	 * RC2 effective key bits to the RC2 parameter version and back, for the key sizes RFC 2268
	 * (section 6) names: 40 bits is 160, 64 bits is 120, 128 bits is 58. Other entries are 0.
	 */
	public static final byte[] RC2KeyLength2Identifiers = new byte[256];
	public static final byte[] RC2Identifiers2KeyLength = new byte[256];

	/**
	 * Header of a pre-signed blob: this version number, then this data type for content, then the
	 * 64-bit data size.
	 */
	public static final int SB_DC_PKCS7_PRESIGNED_BLOB_VERSION_NUMBER = 1;
	public static final int SB_DC_PKCS7_PRESIGNED_BLOB_DATA_TYPE_CONTENT = 1;

	static long G_TickCounter = 0;

	static
	{
		int[][] pairs = {{40, 160}, {64, 120}, {128, 58}};
		for (int[] p : pairs)
		{
			RC2KeyLength2Identifiers[p[0]] = (byte)p[1];
			RC2Identifiers2KeyLength[p[1]] = (byte)p[0];
		}
	}

	private SBMessages()
	{
	}

	static final void tickCounter()
	{
		G_TickCounter++;
	}

	/**
	 * True when issuer names cert: by subject key identifier, or by issuer name and serial number.
	 */
	public static final boolean certCorrespondsToIssuer(TElX509Certificate cert, TElPKCS7Issuer issuer)
	{
		if (issuer.getIssuerType() == TSBPKCS7IssuerType.itSubjectKeyIdentifier)
			return (cert.getExtensions().getIncluded() & 0x2) == 0x2
				&& SBUtils.compareContent(cert.getExtensions().getSubjectKeyIdentifier().getKeyIdentifier(), issuer.getSubjectKeyIdentifier());
		return SBRDN.compareRDN(cert.getIssuerRDN(), issuer.getIssuer())
			&& SBX509.serialNumberCorresponds(cert, issuer.getSerialNumber());
	}

	/**
	 * The cipher and mode behind an AEAD algorithm: ChaCha20-Poly1305, or AES in GCM or CCM
	 * mode; null for any other algorithm.
	 */
	public static final TElSymmetricCrypto getAEADCrypto(TElSymmetricCryptoFactory factory, int algorithm)
	{
		switch (algorithm)
		{
			case SBConstants.SB_ALGORITHM_AEAD_CHACHA20_POLY1305:
				return factory.createInstance(SBConstants.SB_ALGORITHM_CNT_CHACHA20, TSBSymmetricCryptoMode.cmAEADChaCha20Poly1305);
			case SBConstants.SB_ALGORITHM_AEAD_AES128_GCM:
				return factory.createInstance(SBConstants.SB_ALGORITHM_CNT_AES128, TSBSymmetricCryptoMode.cmGCM);
			case SBConstants.SB_ALGORITHM_AEAD_AES192_GCM:
				return factory.createInstance(SBConstants.SB_ALGORITHM_CNT_AES192, TSBSymmetricCryptoMode.cmGCM);
			case SBConstants.SB_ALGORITHM_AEAD_AES256_GCM:
				return factory.createInstance(SBConstants.SB_ALGORITHM_CNT_AES256, TSBSymmetricCryptoMode.cmGCM);
			case SBConstants.SB_ALGORITHM_AEAD_AES128_CCM:
				return factory.createInstance(SBConstants.SB_ALGORITHM_CNT_AES128, TSBSymmetricCryptoMode.cmCCM);
			case SBConstants.SB_ALGORITHM_AEAD_AES192_CCM:
				return factory.createInstance(SBConstants.SB_ALGORITHM_CNT_AES192, TSBSymmetricCryptoMode.cmCCM);
			case SBConstants.SB_ALGORITHM_AEAD_AES256_CCM:
				return factory.createInstance(SBConstants.SB_ALGORITHM_CNT_AES256, TSBSymmetricCryptoMode.cmCCM);
			default:
				return null;
		}
	}
}
