/*
 * Checks the library's digests, MACs, ciphers and signatures against published answers, or against
 * javax.crypto's output for the same inputs. Licensed tests call TestLicence.grant at their start,
 * and tearDown revokes after each one. Signing tests generate a fresh key, sign, verify, then flip
 * the low bit of the first message byte and expect verification to stop succeeding. The GCM and
 * ChaCha20-Poly1305 tests join ciphertext and tag into one array, because javax.crypto's doFinal
 * returns them together.
 */
package ObnoRix.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

/**
 * Hashing, AES and RSA signing through the library's default provider, with and without the
 * licensed state; GOST public key import with a paramset given, RSA crypto created by OID and DH
 * key XML.
 */
public class CryptoJobsTest
{
	/**
	 * The three-byte message abc, the input of the SHA-1, SHA-256, RIPEMD-160, BLAKE2s-256 and
	 * Whirlpool vectors below.
	 */
	static final byte[] ABC = {'a', 'b', 'c'};

	static byte[] hex(String s)
	{
		// Each pair of hex digits gives one byte, so an odd length drops the last digit. For
		// example, "0aff" gives {0x0A, (byte)0xFF}, where the cast wraps 255 to -1.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	@After
	public void tearDown()
	{
		// Runs after every test, including a failing one, so a grant never carries into the next
		// test.
		TestLicence.revoke();
	}

	@Test
	public void hashFunctionGivesStandardDigestsOfAbc()
	{
		TestLicence.grant();
		// The expected values are the published SHA-1 and SHA-256 digests of abc, so the static
		// hash call must pick its algorithm from the constant passed.
		assertArrayEquals(hex("a9993e364706816aba3e25717850c26c9cd0d89d"),
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_DGST_SHA1, ABC));
		assertArrayEquals(hex("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"),
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_DGST_SHA256, ABC));
	}

	@Test
	public void clonedCrc32ContinuesFromTheRunningValue()
	{
		TestLicence.grant();
		// CRC-32 over 123456789 is computed once whole and once split after 4 bytes. The clone
		// taken at the split must carry the running value, or finishing the copy would give a
		// different result.
		byte[] data = "123456789".getBytes();
		TElBuiltInHashFunction whole = new TElBuiltInHashFunction(SBConstants.SB_ALGORITHM_DGST_CRC32, null, null);
		whole.update(data, 0, data.length);
		TElBuiltInHashFunction part = new TElBuiltInHashFunction(SBConstants.SB_ALGORITHM_DGST_CRC32, null, null);
		part.update(data, 0, 4);
		TElBuiltInHashFunction copy = (TElBuiltInHashFunction)part.clone();
		copy.update(data, 4, data.length - 4);
		assertArrayEquals(whole.finish(), copy.finish());
	}

	@Test
	public void generatedRsaKeySignsAndVerifies()
	{
		TestLicence.grant();
		TElRSAKeyMaterial key = new TElRSAKeyMaterial();
		key.generate(1024);
		TElRSAPublicKeyCrypto crypto = new TElRSAPublicKeyCrypto();
		crypto.setKeyMaterial(key);
		crypto.setHashAlgorithm(SBConstants.SB_ALGORITHM_DGST_SHA256);
		byte[] message = "alarm panel".getBytes();
		// The buffer is larger than needed. signDetached returns the count it wrote, which for a
		// 1024-bit key is 1024 / 8 = 128.
		byte[] signature = new byte[512];
		int size = crypto.signDetached(message, 0, message.length, signature, 0, signature.length);
		assertEquals(128, size);
		assertEquals(TSBPublicKeyVerificationResult.pkvrSuccess, crypto.verifyDetached(message, 0, message.length, signature, 0, size));
		// Flipping one message bit must make the same signature fail, so verification really
		// depends on the message.
		message[0] ^= 1;
		assertNotEquals(TSBPublicKeyVerificationResult.pkvrSuccess, crypto.verifyDetached(message, 0, message.length, signature, 0, size));
	}

	@Test
	public void symmetricFactoryEncryptsWithAes()
	{
		TestLicence.grant();
		// FIPS 197, appendix C.1
		byte[] ct = TElSymmetricCrypto.encrypt(TElSymmetricCrypto.class, SBConstants.SB_ALGORITHM_CNT_AES128,
			hex("000102030405060708090a0b0c0d0e0f"), new byte[0], TSBSymmetricCryptoMode.cmECB, hex("00112233445566778899aabbccddeeff"));
		// Only the first 16-byte block is compared with the ECB vector, so any bytes that encrypt
		// returns after it are ignored.
		assertArrayEquals(hex("69c4e0d86a7b0430d8cdb78070b4c55a"), java.util.Arrays.copyOf(ct, 16));
		byte[] iv = hex("0f0e0d0c0b0a09080706050403020100");
		byte[] message = "alarm panel status".getBytes();
		byte[] cbc = TElSymmetricCrypto.encrypt(TElSymmetricCrypto.class, SBConstants.SB_ALGORITHM_CNT_AES256,
			hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f"), iv, TSBSymmetricCryptoMode.cmCBC, message);
		// The CBC round trip has no fixed vector: decrypting must give back exactly the 18 message
		// bytes under the same key and IV.
		assertArrayEquals(message, TElSymmetricCrypto.decrypt(TElSymmetricCrypto.class, SBConstants.SB_ALGORITHM_CNT_AES256,
			hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f"), iv, TSBSymmetricCryptoMode.cmCBC, cbc));
	}

	/** Digests that run through constant tables filled from their standards. */
	@Test
	public void filledHashTablesGiveStandardDigests()
	{
		TestLicence.grant();
		assertArrayEquals(hex("8eb208f7e05d987a9b044a8e98c6b087f15a0bfc"),
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_DGST_RIPEMD160, ABC));
		assertArrayEquals(hex("508c5e8c327c14e2e1a72ba34eeb452f37458b209ed63a294d999b4c86675982"),
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_DGST_BLAKE2S_256, ABC));
		assertArrayEquals(hex("4e2448a4c6f486bb16b6562c73b4020bf3043e3a731bce721ae1b303d97e6d4c7181eebdb6c57e277d0e34957114cbd6c797fc9d95d8b582d225292076d4eef5"),
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_DGST_WHIRLPOOL, ABC));
		// HMAC-SHA256 goes through the same static hash call, with the key material as an extra
		// argument; the key is the four bytes of Jefe.
		TElHMACKeyMaterial key = new TElHMACKeyMaterial((TElCustomCryptoProvider)null);
		key.setKey("Jefe".getBytes());
		// RFC 4231, test case 2
		assertArrayEquals(hex("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843"),
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_MAC_HMACSHA256, key, "what do ya want for nothing?".getBytes()));
	}

	/**
	 * aesGcm and platformGcm both use this key and nonce, so the two ciphers seal the same input.
	 * The 16-byte key selects AES-128, and the nonce is 12 bytes.
	 */
	static final byte[] GCM_KEY = hex("feffe9928665731c6d6a8f9467308308");
	static final byte[] GCM_NONCE = hex("cafebabefacedbaddecaf888");

	/** The built-in AES-128-GCM cipher under GCM_KEY and GCM_NONCE with a 16-byte tag. */
	static TElSymmetricCrypto aesGcm()
	{
		TElSymmetricCrypto gcm = new TElSymmetricCryptoFactory().createInstance(SBConstants.SB_ALGORITHM_CNT_AES128, TSBSymmetricCryptoMode.cmGCM);
		TElSymmetricKeyMaterial km = new TElSymmetricKeyMaterial(null);
		km.setKey(GCM_KEY);
		gcm.setKeyMaterial(km);
		gcm.setNonce(GCM_NONCE);
		// The tag size here is in bytes, while GCMParameterSpec takes bits: 16 bytes match its
		// 128.
		gcm.setTagSize(16);
		return gcm;
	}

	/** The platform's AES/GCM encryption under the same key and nonce. */
	static javax.crypto.Cipher platformGcm() throws Exception
	{
		javax.crypto.Cipher platform = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
		platform.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(GCM_KEY, "AES"), new javax.crypto.spec.GCMParameterSpec(128, GCM_NONCE));
		return platform;
	}

	/** AES-GCM through the built-in cipher (GHASH table, mode order) against the platform's. */
	@Test
	public void aesGcmSealsAsThePlatformDoes() throws Exception
	{
		TestLicence.grant();
		byte[] message = "alarm panel status frame, sealed".getBytes();
		TElSymmetricCrypto gcm = aesGcm();
		gcm.initializeEncryption();
		gcm.setAssociatedData(false);
		byte[] body = gcm.encryptUpdate(message, 0, message.length);
		// The body and tail joined must equal the platform's ciphertext followed by its tag, which
		// is how doFinal returns them.
		byte[] tail = gcm.finalizeEncryption();
		javax.crypto.Cipher platform = platformGcm();
		byte[] sealed = new byte[body.length + tail.length];
		System.arraycopy(body, 0, sealed, 0, body.length);
		System.arraycopy(tail, 0, sealed, body.length, tail.length);
		assertArrayEquals(platform.doFinal(message), sealed);
	}

	/** encryptAEAD with associated data longer than one 64 KiB chunk, against the platform's. */
	@Test
	public void aesGcmEncryptAeadTakesLongAssociatedData() throws Exception
	{
		TestLicence.grant();
		// 70000 bytes of associated data exceed one 65536-byte chunk by 4464, so the call must
		// handle associated data spread over two chunks. The bytes repeat 0 to 255 through the
		// (byte) cast.
		byte[] aad = new byte[70000];
		for (int i = 0; i < aad.length; i++)
			aad[i] = (byte)i;
		byte[] message = "alarm panel status frame, sealed".getBytes();
		TElSymmetricCrypto gcm = aesGcm();
		// The output buffer is wrapped in a one-element array and sized for the 32-byte message
		// plus the 16-byte tag, 48 bytes. encryptAEAD must return that length.
		byte[][] sealed = {new byte[message.length + 16]};
		assertEquals(message.length + 16, gcm.encryptAEAD(aad, 0, aad.length, message, 0, message.length, sealed, 0, sealed[0].length));
		javax.crypto.Cipher platform = platformGcm();
		platform.updateAAD(aad);
		assertArrayEquals(platform.doFinal(message), sealed[0]);
	}

	/** The chunked encrypting stream's ChaCha20-Poly1305 body and tag over the authenticated attributes, against the platform's. */
	@Test
	public void chunkedStreamSealsChaCha20Poly1305AsThePlatformDoes() throws Exception
	{
		TestLicence.grant();
		byte[] key = hex("808182838485868788898a8b8c8d8e8f909192939495969798999a9b9c9d9e9f");
		byte[] nonce = hex("070000004041424344454647");
		byte[] attrs = "authenticated attributes".getBytes();
		byte[] message = "alarm panel status frame, sealed".getBytes();
		TElMemoryStream source = new TElMemoryStream();
		source.write(message, 0, message.length);
		// Writing left the position at the end, so it is reset to 0 so that the stream reads the
		// message from its start.
		source.setPosition(0);
		TElChunkedEncryptingStream stream = new TElChunkedEncryptingStream(attrs, source, SBConstants.SB_ALGORITHM_AEAD_CHACHA20_POLY1305, key, nonce, message.length, null);
		byte[] sealed = new byte[message.length + 16];
		// read fills the first message.length bytes with ciphertext, and handleMacNeeded then puts
		// the 16-byte tag at offset message.length. This gives the same ciphertext-then-tag layout
		// as the platform.
		assertEquals(message.length, stream.read(sealed, 0, message.length));
		stream.handleMacNeeded(null, 0, sealed, message.length, 16, new TSBInteger());
		javax.crypto.Cipher platform = javax.crypto.Cipher.getInstance("ChaCha20-Poly1305");
		platform.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "ChaCha20"), new javax.crypto.spec.IvParameterSpec(nonce));
		platform.updateAAD(attrs);
		assertArrayEquals(platform.doFinal(message), sealed);
	}

	@Test
	public void generatedEcKeySignsAndVerifies()
	{
		TestLicence.grant();
		TElECKeyMaterial key = new TElECKeyMaterial();
		key.setCurve(SBConstants.SB_EC_NIST_P256);
		key.generate();
		TElECDSAPublicKeyCrypto crypto = new TElECDSAPublicKeyCrypto();
		crypto.setKeyMaterial(key);
		crypto.setHashAlgorithm(SBConstants.SB_ALGORITHM_DGST_SHA256);
		byte[] message = "alarm panel".getBytes();
		// The buffer is generous, and verification takes whatever size signDetached returned
		// rather than a fixed length.
		byte[] signature = new byte[256];
		int size = crypto.signDetached(message, 0, message.length, signature, 0, signature.length);
		assertEquals(TSBPublicKeyVerificationResult.pkvrSuccess, crypto.verifyDetached(message, 0, message.length, signature, 0, size));
		message[0] ^= 1;
		assertNotEquals(TSBPublicKeyVerificationResult.pkvrSuccess, crypto.verifyDetached(message, 0, message.length, signature, 0, size));
	}

	@Test
	public void gostPublicKeyImportKeepsTheParamsetGiven()
	{
		TestLicence.grant();
		TElBuiltInGOST34102001CryptoKey key = new TElBuiltInGOST34102001CryptoKey(SBCryptoProvBuiltIn.builtInCryptoProvider());
		TElCPParameters params = new TElCPParameters();
		params.add(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_B), (byte)0);
		// After importPublic, getKeyProp for the paramset must return the OID passed in params
		// rather than any other paramset.
		key.importPublic(new byte[64], 0, 64, params);
		assertArrayEquals(TByteArrayConst.assign(SBConstants.SB_OID_EC_GOST_CP_B),
			key.getKeyProp(TByteArrayConst.assign(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET), null));
	}

	@Test
	public void rsaCryptoIsCreatedByOid() throws Exception
	{
		TestLicence.grant();
		TElBuiltInRSAPublicKeyCrypto crypto = TElBuiltInRSAPublicKeyCrypto.create((Class<?>)TElBuiltInRSAPublicKeyCrypto.class,
			TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
		// Creating the crypto by the PSS OID must set the PSS crypto type, not another RSA type.
		assertEquals(TSBBuiltInRSAPublicKeyCryptoType.rsapktPSS, crypto.getCryptoType());
	}

	/** A key whose provider keeps no trailer field: PSS takes the trailer 1 of RFC 4055 for both signing and verifying. */
	@Test
	public void pssSignsWithKeyThatHasNoTrailerField() throws Exception
	{
		TestLicence.grant();
		TElBuiltInRSACryptoKey key = new TElBuiltInRSACryptoKey(SBCryptoProvBuiltIn.builtInCryptoProvider())
		{
			@Override
			public byte[] getKeyProp(byte[] prop, byte[] defaultVal)
			{
				// The override returns the caller's default for the trailer field property, so
				// signing and verifying both run for a key that keeps none. Every other property
				// comes from the built-in key.
				if (SBUtils.compareContent(prop, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_TRAILER_FIELD)))
					return defaultVal;
				return super.getKeyProp(prop, defaultVal);
			}
		};
		key.generate(1024, null, new TSBProgressFunc(), null);
		TElBuiltInRSAPublicKeyCrypto crypto = TElBuiltInRSAPublicKeyCrypto.create((Class<?>)TElBuiltInRSAPublicKeyCrypto.class,
			TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
		crypto.setKeyMaterial(key);
		byte[] message = "alarm panel".getBytes();
		// The signature and size are one-element arrays that signDetached can write through. size
		// starts at the 128-byte capacity, and verification reads the value it holds afterwards.
		byte[][] signature = {new byte[128]};
		int[] size = {128};
		crypto.signDetached(message, 0, message.length, signature, 0, size);
		assertEquals(0, crypto.verifyDetached(message, 0, message.length, signature[0], 0, size[0]));
	}

	/** A DSA signing context of the JCE provider has no cipher; its size estimate comes from q. */
	@Test
	public void jceDsaSigningContextEstimatesTheSignatureSize() throws Exception
	{
		TestLicence.grant();
		java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("DSA");
		gen.initialize(1024);
		java.security.KeyPair pair = gen.generateKeyPair();
		TElJCECryptoProvider provider = new TElJCECryptoProvider();
		TElJCECryptoKey key = new TElJCECryptoKey(provider, SBConstants.SB_ALGORITHM_PK_DSA, "");
		key.setPublicKey(pair.getPublic());
		key.setSecretKey(pair.getPrivate());
		TElCustomCryptoContext context = provider.signInit(SBConstants.SB_ALGORITHM_PK_DSA, key, true, null, new TSBProgressFunc(), null);
		// A 20-byte input is the length of a SHA-1 digest. The expected estimate is fixed at 56
		// for a 1024-bit key from the platform's DSA generator.
		assertEquals(56, context.estimateOutputSize(20));
	}

	@Test
	public void dhKeyXmlTakesTheGeneratorElement()
	{
		TestLicence.grant();
		TElDHKeyMaterial key = new TElDHKeyMaterial();
		// getG must return the value of the Generator element, so the loader must read g from that
		// element name.
		key.loadFromXML("<DHKeyValue><P>Fw==</P><Generator>BQ==</Generator><Y>Cg==</Y></DHKeyValue>");
		assertArrayEquals(new byte[] {5}, key.getG());
	}

	@Test
	public void withoutLicenceHashingAndKeyGenerationAreRefused()
	{
		// The explicit revoke makes the test start unlicensed even before any tearDown has run.
		TestLicence.revoke();
		try
		{
			TElHashFunction.hash(TElHashFunction.class, SBConstants.SB_ALGORITHM_DGST_SHA1, ABC);
			// fail throws AssertionError, which the catch below does not take, so reaching it
			// fails the test. Both refusals must carry error code 260.
			fail("SHA-1 hashed without a licence");
		}
		catch (EElLicenseError e)
		{
			assertEquals(260, e.getErrorCode());
		}
		try
		{
			new TElRSAKeyMaterial().generate(1024);
			fail("RSA key generated without a licence");
		}
		catch (EElLicenseError e)
		{
			assertEquals(260, e.getErrorCode());
		}
	}
}
