package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Signature algorithm codes and their OIDs, as certificate and message signing look them up.
 */
public class SBConstantsTest
{
	@Test
	public void signatureCodesAndOidsMatchTheClassConstants()
	{
		assertEquals(SBConstants.SB_CERT_ALGORITHM_ID_DSA_SHA1,
			SBConstants.getSigAlgorithmByOID(TByteArrayConst.assign(SBConstants.SB_OID_DSA_SHA1)));
		assertArrayEquals(TByteArrayConst.assign(SBConstants.SB_OID_DSA_SHA224),
			SBConstants.getOIDBySigAlgorithm(SBConstants.SB_CERT_ALGORITHM_ID_DSA_SHA224));
		assertArrayEquals(TByteArrayConst.assign(SBConstants.SB_OID_EDDSA_ED25519),
			SBConstants.getOIDBySigAlgorithm(SBConstants.SB_CERT_ALGORITHM_EDDSA_ED25519));
		assertEquals(SBConstants.SB_CERT_ALGORITHM_GOST_R3411_WITH_R3410_2001, SBConstants.getAlgorithmByOID(
			TByteArrayConst.assign(SBConstants.SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001), false));
	}
}
