/*
 * Holds one SRP login record (username, salt, group prime, generator and verifier), either derived
 * from a password or loaded from stored values. Both generate overloads set the prime and
 * generator first and then call generateVerifier, which draws a new 20-byte random salt and
 * computes the verifier from username, password, prime, generator and salt. save writes the five
 * fields as one tab-separated line with Base64 byte fields, in the same order load reads them, so
 * a saved line loads back into the same record. The load overloads reject salts under 20 bytes and
 * primes or verifiers under 128 bytes.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElSRPCredential extends TSBBaseObject {
	/**
	 * Field separator for load and save; both use character 9, so the two must stay equal for a
	 * saved line to parse.
	 */
	static char loadTab = 9;
	static char saveTab = 9;
	protected String FUsername = "";
	protected byte[] FPrime = SBUtils.emptyArray();
	protected byte[] FGenerator = SBUtils.emptyArray();
	protected byte[] FSalt = SBUtils.emptyArray();
	protected byte[] FVerifier = SBUtils.emptyArray();

	static {
		fpc_init_typed_consts_helper();
	}

	@Override
	public void Destroy() {

		// Each byte field goes to releaseArray through a one-element holder, and the holder's
		// content is written back, so the field ends up as whatever releaseArray leaves.
		byte[][] primeRef = new byte[1][0];
		system.fpc_initialize_array_dynarr(primeRef, 0);
		primeRef[0] = FPrime;
		SBUtils.releaseArray(primeRef);
		FPrime = primeRef[0];

		byte[][] generatorRef = new byte[1][0];
		system.fpc_initialize_array_dynarr(generatorRef, 0);
		generatorRef[0] = FGenerator;
		SBUtils.releaseArray(generatorRef);
		FGenerator = generatorRef[0];

		byte[][] saltRef = new byte[1][0];
		system.fpc_initialize_array_dynarr(saltRef, 0);
		saltRef[0] = FSalt;
		SBUtils.releaseArray(saltRef);
		FSalt = saltRef[0];

		byte[][] verifierRef = new byte[1][0];
		system.fpc_initialize_array_dynarr(verifierRef, 0);
		verifierRef[0] = FVerifier;
		SBUtils.releaseArray(verifierRef);
		FVerifier = verifierRef[0];
		super.Destroy();
	}

	public final void generate(String username, String password, TSBSRPCredentialPrimeLen primeLen) {
		// The prime is copied from the matching table at bit length / 8 bytes, e.g. 2048 / 8 =
		// 256. An ordinal outside 0–6 matches no case: the existing prime and generator stay, and
		// a verifier is still computed from them.
		switch (primeLen.fpcOrdinal()) {
			case 0: {
				FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_1024, 0, 128);
				FGenerator = SBUtils.getByteArrayFromByte((byte)(SBSRP.TSRPPrimesGen_1024 & 255));
				break;
			}
			case 1: {
				FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_1536, 0, 192);
				FGenerator = SBUtils.getByteArrayFromByte((byte)2);
				break;
			}
			case 2: {
				FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_2048, 0, 256);
				FGenerator = SBUtils.getByteArrayFromByte((byte)2);
				break;
			}
			case 3: {
				FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_3072, 0, 384);
				FGenerator = SBUtils.getByteArrayFromByte((byte)5);
				break;
			}
			case 4: {
				FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_4096, 0, 512);
				FGenerator = SBUtils.getByteArrayFromByte((byte)5);
				break;
			}
			case 5: {
				FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_6144, 0, 768);
				FGenerator = SBUtils.getByteArrayFromByte((byte)5);
				break;
			}
			case 6: {
				FPrime = SBUtils.cloneArray(SBSRP.TSRPPrimes_8192, 0, 1024);
				FGenerator = SBUtils.getByteArrayFromByte((byte)19);
				break;
			}
		}
		FUsername = username;
		generateVerifier(username, password);
	}

	public final void generate(String username, String password, byte[] prime, byte[] gen) {
		FUsername = username;
		// Prime and generator are cloned, so later changes to the caller's arrays do not alter
		// this credential.
		FPrime = SBUtils.cloneArray(prime);
		FGenerator = SBUtils.cloneArray(gen);
		generateVerifier(username, password);
	}

	protected final void generateVerifier(String username, String password) {

		byte[][] saltRef = new byte[1][0];
		system.fpc_initialize_array_dynarr(saltRef, 0);
		saltRef[0] = FSalt;
		// The salt is resized to 20 bytes and refilled with random bytes, so each call replaces
		// the previous salt.
		SBUtils.setLength(saltRef, 20);
		FSalt = saltRef[0];
		byte[] salt = FSalt;
		SBRandom.sbRndGenerate(salt, 0, salt != null ? salt.length : 0);
		FVerifier = SBSRP.srpGenerateVerifier(username, password, FPrime, FGenerator, FSalt);
	}

	public final void load(String credentialStr) {
		String[] emptyParts = new String[0];
		system.fpc_initialize_array_unicodestring(emptyParts, 0);
		// Fields: username, salt, prime, generator, verifier
		String[] parts = SBStrUtils.stringSplit(credentialStr, loadTab);
		// Five or more parts are required; parts beyond the fifth are ignored.
		if ((parts != null ? parts.length : 0) < 5)
			throw new EObnoRixError("Invalid SRP verifier");
		FSalt = SBEncoding.base64DecodeArray(parts[1]);
		FPrime = SBEncoding.base64DecodeArray(parts[2]);
		FGenerator = SBEncoding.base64DecodeArray(parts[3]);
		FVerifier = SBEncoding.base64DecodeArray(parts[4]);

		// Fields are assigned before this check, so on failure they hold the decoded values while
		// FUsername keeps its previous one. The generator has no length check.
		byte[] checked = FSalt;
		if (((checked != null ? checked.length : 0) < 20) || (((checked = FVerifier) != null ? checked.length : 0) < 128)
				|| (((checked = FPrime) != null ? checked.length : 0) < 128))
			throw new EObnoRixError("SRP verifier is too short");
		FUsername = parts[0];
	}

	public final void load(String username, byte[] salt, byte[] prime, byte[] gen, byte[] verifier) {
		// Inputs are cloned first, so the length check below runs on this object's copies.
		FSalt = SBUtils.cloneArray(salt);
		FPrime = SBUtils.cloneArray(prime);
		FGenerator = SBUtils.cloneArray(gen);
		FVerifier = SBUtils.cloneArray(verifier);

		byte[] checked = FSalt;
		if (((checked != null ? checked.length : 0) < 20) || (((checked = FVerifier) != null ? checked.length : 0) < 128)
				|| (((checked = FPrime) != null ? checked.length : 0) < 128))
			throw new EObnoRixError("SRP verifier is too short");
		FUsername = username;
	}

	public final String save() {
		String[] result = new String[1];
		system.fpc_initialize_array_unicodestring(result, 0);
		result[0] = "";
		// Nine pieces alternate field and separator: username, salt, prime, generator, verifier.
		// No trailing separator or line ending is added; the store writes the line break.
		String[] pieces = new String[9];
		system.fpc_initialize_array_unicodestring(pieces, 0);
		pieces[0] = FUsername;
		pieces[1] = system.fpc_uchar_to_unicodestr(saveTab);
		pieces[2] = SBEncoding.base64EncodeArray(FSalt, false);
		pieces[3] = system.fpc_uchar_to_unicodestr(saveTab);
		pieces[4] = SBEncoding.base64EncodeArray(FPrime, false);
		pieces[5] = system.fpc_uchar_to_unicodestr(saveTab);
		pieces[6] = SBEncoding.base64EncodeArray(FGenerator, false);
		pieces[7] = system.fpc_uchar_to_unicodestr(saveTab);
		pieces[8] = SBEncoding.base64EncodeArray(FVerifier, false);
		system.fpc_unicodestr_concat_multi(result, pieces);
		return result[0];
	}

	public static void fpc_init_typed_consts_helper() {

	}

	public byte[] getGenerator() {
		return this.FGenerator;
	}

	/**
	 * Replaces the generator without recomputing the verifier.
	 */
	public void setGenerator(byte[] p) {
		this.FGenerator = p;
	}

	public byte[] getPrime() {
		return this.FPrime;
	}

	public byte[] getSalt() {
		return this.FSalt;
	}

	public String getUsername() {
		return this.FUsername;
	}

	public byte[] getVerifier() {
		return this.FVerifier;
	}
}
