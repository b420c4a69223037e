package ObnoRix.Base;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;

/**
 * SBPKCS5.deriveRouteOneOTP on a token made here with the JDK: 8 seed bytes, then "count:value"
 * under 3DES-CBC keyed by 1000 MD5 rounds of the seeds with the MAC.
 */
public class SBPKCS5Test
{
	@After
	public void tearDown()
	{
		TestLicence.revoke();
	}

	@Test
	public void tokenIsDecryptedAndItsValueHashed() throws Exception
	{
		TestLicence.grant();
		byte[] seed = {1, 2, 3, 4, 5, 6, 7, 8};
		byte[] mac = "panel-mac".getBytes("US-ASCII");
		byte[] d = Arrays.copyOf(seed, 4), pc = Arrays.copyOfRange(seed, 4, 8);
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		for (int i = 0; i < 1000; i++)
		{
			md5.update(d);
			d = md5.digest(mac);
			md5.update(pc);
			pc = md5.digest(mac);
		}
		byte[] dat = Arrays.copyOf(d, 32);
		System.arraycopy(pc, 0, dat, 16, 16);
		Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(dat, 24), "DESede"),
				new IvParameterSpec(Arrays.copyOfRange(dat, 24, 32)));
		byte[] sealed = des.doFinal("3:secret".getBytes("US-ASCII"));
		byte[] token = Arrays.copyOf(seed, 8 + sealed.length);
		System.arraycopy(sealed, 0, token, 8, sealed.length);

		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		String expected = Base64.getEncoder().encodeToString(sha1.digest(sha1.digest("secret".getBytes("US-ASCII"))));
		assertEquals(expected, SBPKCS5.deriveRouteOneOTP(Base64.getEncoder().encodeToString(token), "panel-mac"));
	}
}
