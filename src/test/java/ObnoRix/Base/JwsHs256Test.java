package ObnoRix.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A compact JWS with HS256 (RFC 7515 appendix A.1) through TElJWSignature, which rests on
 * SBEncoding's base64 tables (RFC 4648).
 */
public class JwsHs256Test
{
	static final String KEY = "AyM1SysPpbyDfgZld3umj1qzKObwVMkoqQ-EstJQLr_T-1qS0gZH75aKtMN3Yj0iPS4hcgUuTwjAzZr1Z9CAow";

	static final String RFC7515_A1 = "eyJ0eXAiOiJKV1QiLA0KICJhbGciOiJIUzI1NiJ9"
		+ ".eyJpc3MiOiJqb2UiLA0KICJleHAiOjEzMDA4MTkzODAsDQogImh0dHA6Ly9leGFtcGxlLmNvbS9pc19yb290Ijp0cnVlfQ"
		+ ".dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk";

	@Test
	public void tokenSignedWithHs256VerifiesAndTamperingIsCaught()
	{
		assertEquals("Zm9vYg==", SBEncoding.base64EncodeString("foob", false));
		assertEquals("fooba", SBEncoding.base64DecodeString("Zm9vYmE="));

		TElJWSignature sig = new TElJWSignature();
		TElJWKey key = sig.createKey();
		key.setOctetSequence(SBJWCrypto.base64UrlDecodeBytes(KEY), TSBJWKeyUse.jwuseSignature);
		assertTrue(new TElJWSignature().validate(RFC7515_A1, key));
		assertFalse(new TElJWSignature().validate(RFC7515_A1.replace(".dBjf", ".dBjg"), key));

		TElJWToken token = new TElJWToken();
		token.getClaims().setStringValue("iss", "joe");
		sig.setToken(token, true);
		sig.setAlgorithm(TSBJWSignAlgorithm.jwsalHS256);
		String jws = sig.signToCompact(key);
		assertEquals(3, SBJWCrypto.isCompactSerialized(jws));
		TElJWSignature check = new TElJWSignature();
		assertTrue(check.validate(jws, key));
		assertEquals("{\"iss\":\"joe\"}", check.getPayloadAsString());
	}

	@Test
	public void jsonWithAnEmptySignaturesArrayIsNotValid()
	{
		TElJWSignature sig = new TElJWSignature();
		TElJWKey key = sig.createKey();
		key.setOctetSequence(SBJWCrypto.base64UrlDecodeBytes(KEY), TSBJWKeyUse.jwuseSignature);
		assertFalse(sig.validate("{\"payload\":\"eyJpc3MiOiJqb2UifQ\",\"signatures\":[]}", key));
	}

	/** KEY as a JWK, wrapped with A128KW under the bytes of the password "0123456789abcdef" (A128GCM content). */
	static final String PROTECTED_KEY = "eyJhbGciOiJBMTI4S1ciLCJlbmMiOiJBMTI4R0NNIn0.MycVo9CRhwsvAxJ7sb-mspxKpaTMK17Y.Ax_PBlFbwvX4tA2g"
		+ ".QCc1itSH1BIhZjPQk-zCBYoIcXE7pCxt37RUOMbTp0-x675MQI60w8Moi1uL-HPpRE5CfQEDaoOozsDV-MvpEp5rr1P-EcW-kPwH_pneOz6mFR_JZWbqJdcmNa_or-LyExWL9xrOVI847g"
		+ ".owcsctB27W_hnZONnKvXmw";

	/** A password-protected key (a five-part compact JWE) given to a key set loads, or fails with an error; it is not dropped unsaid. */
	@Test
	public void passwordProtectedKeyIsLoadedOrRefusedNotDropped()
	{
		TElJWKeySet set;
		try
		{
			set = new TElJWSignature().createKeySet(PROTECTED_KEY, "0123456789abcdef", false);
		}
		catch (Exception e)
		{
			assertEquals("Invalid key information", e.getMessage());
			return;
		}
		assertEquals(1, set.getCount());
	}
}
