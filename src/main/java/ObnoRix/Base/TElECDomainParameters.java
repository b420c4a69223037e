/*
 * Holds the domain parameters of one elliptic curve as byte arrays and small integers, filled
 * either field by field through the setters or all at once from a curve identifier. setCurve first
 * clears everything with reset, then sends a prime-field curve to loadPrime and a binary-field
 * curve to loadBinary; both finish in loadCommon, and hex turns the hexadecimal table strings into
 * bytes on the way. getFieldBits, getSubgroupBits and check read the stored values back. check
 * tests the base point against the curve equation with BigInteger arithmetic, using gf2Mul for
 * multiplication in binary fields. FFieldType decides whether FP describes a prime or a binary
 * reduction polynomial.
 */
package ObnoRix.Base;

import java.math.BigInteger;

/**
 * Domain parameters of an elliptic curve: over a prime field (P, and the curve y^2 = x^3 + ax + b)
 * or a binary field of degree M with the reduction polynomial x^M + x^K3 + x^K2 + x^K1 + 1 (a
 * trinomial when K2 and K3 are 0) and the curve y^2 + xy = x^3 + ax^2 + b; the base point (X, Y),
 * its order N, the cofactor H and the generation seed. setCurve loads a named curve from the
 * SBECCommon tables; its field is one of the NIST fields where the curve uses one.
 */
public class TElECDomainParameters extends TSBBaseObject
{
	/**
	 * Curve identifier, changed only by reset and by a successful setCurve; SB_EC_CUSTOM when no
	 * named curve is loaded.
	 */
	protected int FCurve;
	protected byte[] FCurveOID;
	/**
	 * FField names a specific field, either a NIST one or custom. FFieldType tells prime from
	 * binary and selects the branch taken in getFieldBits and check.
	 */
	protected int FField;
	protected int FFieldType;
	/**
	 * For a prime field FP is the prime p; for a binary field it holds the reduction polynomial,
	 * one bit per term.
	 */
	protected byte[] FP;
	protected byte[] FA;
	protected byte[] FB;
	protected byte[] FN;
	protected byte[] FX;
	protected byte[] FY;
	protected byte[] FSeed;
	/**
	 * Cofactor, 1 after reset.
	 */
	protected int FH;
	/**
	 * Binary-field degree and the exponents of the middle terms of the reduction polynomial; all 0
	 * for a prime field.
	 */
	protected int FM;
	protected int FK1;
	protected int FK2;
	protected int FK3;

	public TElECDomainParameters()
	{
		super();
		reset();
	}

	/**
	 * No curve: every value empty or 0, a custom field of unknown type.
	 */
	public final void reset()
	{
		FCurve = SBConstants.SB_EC_CUSTOM;
		FCurveOID = SBUtils.emptyArray();
		FField = SBConstants.SB_EC_FLD_CUSTOM;
		FFieldType = SBConstants.SB_EC_FLD_TYPE_UNKNOWN;
		FP = SBUtils.emptyArray();
		FA = SBUtils.emptyArray();
		FB = SBUtils.emptyArray();
		FN = SBUtils.emptyArray();
		FX = SBUtils.emptyArray();
		FY = SBUtils.emptyArray();
		FSeed = SBUtils.emptyArray();
		FH = 1;
		FM = 0;
		FK1 = 0;
		FK2 = 0;
		FK3 = 0;
	}

	/**
	 * Parses a hexadecimal table string as a non-negative BigInteger and converts it with
	 * SBRSA.toUnsigned. A null or empty string is read as "0", so a missing coefficient becomes
	 * the encoding of zero rather than an empty array.
	 */
	static final byte[] hex(String s)
	{
		return SBRSA.toUnsigned(new BigInteger((s == null || s.length() == 0) ? "0" : s, 16));
	}

	/**
	 * Prime-field path of setCurve: FP is the field prime itself, and the remaining values go
	 * through loadCommon, which the binary path shares.
	 */
	final void loadPrime(int field, String p, String a, String b, String x, String y, String n, int h, String seed)
	{
		FField = field;
		FFieldType = SBConstants.SB_EC_FLD_TYPE_FP;
		FP = hex(p);
		loadCommon(a, b, x, y, n, h, seed);
	}

	/**
	 * Binary-field path: stores the degree and middle exponents and rebuilds the reduction
	 * polynomial from them, because setCurve passes exponents rather than the polynomial.
	 */
	final void loadBinary(int field, int m, int k1, int k2, int k3, String a, String b, String x, String y, String n, int h, String seed)
	{
		FField = field;
		FFieldType = SBConstants.SB_EC_FLD_TYPE_F2MP;
		FM = m;
		FK1 = k1;
		FK2 = k2;
		FK3 = k3;
		// Sets bits m, k1 and 0. For m = 5 and k1 = 2 that is x^5 + x^2 + 1, the bits 5, 2 and 0,
		// which is the number 0x25.
		BigInteger poly = BigInteger.ONE.shiftLeft(m).setBit(0).setBit(k1);
		// A non-zero k2 marks a pentanomial, which also needs bits k2 and k3; when k2 is 0, k3 is
		// ignored.
		if (k2 != 0)
			poly = poly.setBit(k2).setBit(k3);
		FP = SBRSA.toUnsigned(poly);
		loadCommon(a, b, x, y, n, h, seed);
	}

	final void loadCommon(String a, String b, String x, String y, String n, int h, String seed)
	{
		FA = hex(a);
		FB = hex(b);
		FX = hex(x);
		FY = hex(y);
		FN = hex(n);
		FH = h;
		// An empty seed string gives an empty array, meaning no seed, instead of the encoding of
		// zero that hex would return.
		FSeed = (seed.length() == 0) ? SBUtils.emptyArray() : hex(seed);
	}

	/**
	 * Loads a named curve; an unknown one throws, leaving the parameters reset.
	 */
	public final void setCurve(int value)
	{
		// Clearing first means no value from the previous curve survives a switch, such as a seed
		// or binary exponents that the new curve does not set.
		reset();
		// The custom value ends here, leaving the object exactly as reset left it.
		if (value == SBConstants.SB_EC_CUSTOM)
			return;
		switch (value)
		{
			// Each case passes a field constant, the curve's table strings and its cofactor. Only
			// the NIST curves get a named field constant; all others use SB_EC_FLD_CUSTOM.
			case 25089: // secp112r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P112_P, SBECCommon.EC_SECP112R1_A, SBECCommon.EC_SECP112R1_B, SBECCommon.EC_SECP112R1_X, SBECCommon.EC_SECP112R1_Y, SBECCommon.EC_SECP112R1_N, SBECCommon.EC_SECP112R1_H, SBECCommon.EC_SECP112R1_S);
				break;
			case 25091: // secp128r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P128_P, SBECCommon.EC_SECP128R1_A, SBECCommon.EC_SECP128R1_B, SBECCommon.EC_SECP128R1_X, SBECCommon.EC_SECP128R1_Y, SBECCommon.EC_SECP128R1_N, SBECCommon.EC_SECP128R1_H, SBECCommon.EC_SECP128R1_S);
				break;
			case 25093: // secp160k1
				// Curves given an empty seed string end up with an empty FSeed.
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P160L_P, SBECCommon.EC_SECP160K1_A, SBECCommon.EC_SECP160K1_B, SBECCommon.EC_SECP160K1_X, SBECCommon.EC_SECP160K1_Y, SBECCommon.EC_SECP160K1_N, SBECCommon.EC_SECP160K1_H, "");
				break;
			case 25094: // secp160r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P160S_P, SBECCommon.EC_SECP160R1_A, SBECCommon.EC_SECP160R1_B, SBECCommon.EC_SECP160R1_X, SBECCommon.EC_SECP160R1_Y, SBECCommon.EC_SECP160R1_N, SBECCommon.EC_SECP160R1_H, SBECCommon.EC_SECP160R1_S);
				break;
			case 25095: // secp160r2
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P160L_P, SBECCommon.EC_SECP160R2_A, SBECCommon.EC_SECP160R2_B, SBECCommon.EC_SECP160R2_X, SBECCommon.EC_SECP160R2_Y, SBECCommon.EC_SECP160R2_N, SBECCommon.EC_SECP160R2_H, SBECCommon.EC_SECP160R2_S);
				break;
			case 25096: // secp192k1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P192L_P, SBECCommon.EC_SECP192K1_A, SBECCommon.EC_SECP192K1_B, SBECCommon.EC_SECP192K1_X, SBECCommon.EC_SECP192K1_Y, SBECCommon.EC_SECP192K1_N, SBECCommon.EC_SECP192K1_H, "");
				break;
			case 25097: // secp192r1
				loadPrime(SBConstants.SB_EC_FLD_NIST_P192S, SBECCommon.FLD_P192S_P, SBECCommon.EC_SECP192R1_A, SBECCommon.EC_SECP192R1_B, SBECCommon.EC_SECP192R1_X, SBECCommon.EC_SECP192R1_Y, SBECCommon.EC_SECP192R1_N, SBECCommon.EC_SECP192R1_H, SBECCommon.EC_SECP192R1_S);
				break;
			case 25098: // secp224k1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P224L_P, SBECCommon.EC_SECP224K1_A, SBECCommon.EC_SECP224K1_B, SBECCommon.EC_SECP224K1_X, SBECCommon.EC_SECP224K1_Y, SBECCommon.EC_SECP224K1_N, SBECCommon.EC_SECP224K1_H, "");
				break;
			case 25099: // secp224r1
				loadPrime(SBConstants.SB_EC_FLD_NIST_P224S, SBECCommon.FLD_P224S_P, SBECCommon.EC_SECP224R1_A, SBECCommon.EC_SECP224R1_B, SBECCommon.EC_SECP224R1_X, SBECCommon.EC_SECP224R1_Y, SBECCommon.EC_SECP224R1_N, SBECCommon.EC_SECP224R1_H, SBECCommon.EC_SECP224R1_S);
				break;
			case 25100: // secp256k1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P256L_P, SBECCommon.EC_SECP256K1_A, SBECCommon.EC_SECP256K1_B, SBECCommon.EC_SECP256K1_X, SBECCommon.EC_SECP256K1_Y, SBECCommon.EC_SECP256K1_N, SBECCommon.EC_SECP256K1_H, "");
				break;
			case 25101: // secp256r1
				loadPrime(SBConstants.SB_EC_FLD_NIST_P256S, SBECCommon.FLD_P256S_P, SBECCommon.EC_SECP256R1_A, SBECCommon.EC_SECP256R1_B, SBECCommon.EC_SECP256R1_X, SBECCommon.EC_SECP256R1_Y, SBECCommon.EC_SECP256R1_N, SBECCommon.EC_SECP256R1_H, SBECCommon.EC_SECP256R1_S);
				break;
			case 25102: // secp384r1
				loadPrime(SBConstants.SB_EC_FLD_NIST_P384, SBECCommon.FLD_P384_P, SBECCommon.EC_SECP384R1_A, SBECCommon.EC_SECP384R1_B, SBECCommon.EC_SECP384R1_X, SBECCommon.EC_SECP384R1_Y, SBECCommon.EC_SECP384R1_N, SBECCommon.EC_SECP384R1_H, SBECCommon.EC_SECP384R1_S);
				break;
			case 25103: // secp521r1
				loadPrime(SBConstants.SB_EC_FLD_NIST_P521, SBECCommon.FLD_P521_P, SBECCommon.EC_SECP521R1_A, SBECCommon.EC_SECP521R1_B, SBECCommon.EC_SECP521R1_X, SBECCommon.EC_SECP521R1_Y, SBECCommon.EC_SECP521R1_N, SBECCommon.EC_SECP521R1_H, SBECCommon.EC_SECP521R1_S);
				break;
			// Brainpool curves take their order from the _Q table entry and are loaded without a
			// seed.
			case 25153: // brainpoolP160r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP160R1_P, SBECCommon.EC_BRAINPOOLP160R1_A, SBECCommon.EC_BRAINPOOLP160R1_B, SBECCommon.EC_BRAINPOOLP160R1_X, SBECCommon.EC_BRAINPOOLP160R1_Y, SBECCommon.EC_BRAINPOOLP160R1_Q, SBECCommon.EC_BRAINPOOLP160R1_H, "");
				break;
			case 25154: // brainpoolP160t1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP160T1_P, SBECCommon.EC_BRAINPOOLP160T1_A, SBECCommon.EC_BRAINPOOLP160T1_B, SBECCommon.EC_BRAINPOOLP160T1_X, SBECCommon.EC_BRAINPOOLP160T1_Y, SBECCommon.EC_BRAINPOOLP160T1_Q, SBECCommon.EC_BRAINPOOLP160T1_H, "");
				break;
			case 25155: // brainpoolP192r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP192R1_P, SBECCommon.EC_BRAINPOOLP192R1_A, SBECCommon.EC_BRAINPOOLP192R1_B, SBECCommon.EC_BRAINPOOLP192R1_X, SBECCommon.EC_BRAINPOOLP192R1_Y, SBECCommon.EC_BRAINPOOLP192R1_Q, SBECCommon.EC_BRAINPOOLP192R1_H, "");
				break;
			case 25156: // brainpoolP192t1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP192T1_P, SBECCommon.EC_BRAINPOOLP192T1_A, SBECCommon.EC_BRAINPOOLP192T1_B, SBECCommon.EC_BRAINPOOLP192T1_X, SBECCommon.EC_BRAINPOOLP192T1_Y, SBECCommon.EC_BRAINPOOLP192T1_Q, SBECCommon.EC_BRAINPOOLP192T1_H, "");
				break;
			case 25157: // brainpoolP224r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP224R1_P, SBECCommon.EC_BRAINPOOLP224R1_A, SBECCommon.EC_BRAINPOOLP224R1_B, SBECCommon.EC_BRAINPOOLP224R1_X, SBECCommon.EC_BRAINPOOLP224R1_Y, SBECCommon.EC_BRAINPOOLP224R1_Q, SBECCommon.EC_BRAINPOOLP224R1_H, "");
				break;
			case 25158: // brainpoolP224t1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP224T1_P, SBECCommon.EC_BRAINPOOLP224T1_A, SBECCommon.EC_BRAINPOOLP224T1_B, SBECCommon.EC_BRAINPOOLP224T1_X, SBECCommon.EC_BRAINPOOLP224T1_Y, SBECCommon.EC_BRAINPOOLP224T1_Q, SBECCommon.EC_BRAINPOOLP224T1_H, "");
				break;
			case 25159: // brainpoolP256r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP256R1_P, SBECCommon.EC_BRAINPOOLP256R1_A, SBECCommon.EC_BRAINPOOLP256R1_B, SBECCommon.EC_BRAINPOOLP256R1_X, SBECCommon.EC_BRAINPOOLP256R1_Y, SBECCommon.EC_BRAINPOOLP256R1_Q, SBECCommon.EC_BRAINPOOLP256R1_H, "");
				break;
			case 25160: // brainpoolP256t1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP256T1_P, SBECCommon.EC_BRAINPOOLP256T1_A, SBECCommon.EC_BRAINPOOLP256T1_B, SBECCommon.EC_BRAINPOOLP256T1_X, SBECCommon.EC_BRAINPOOLP256T1_Y, SBECCommon.EC_BRAINPOOLP256T1_Q, SBECCommon.EC_BRAINPOOLP256T1_H, "");
				break;
			case 25161: // brainpoolP320r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP320R1_P, SBECCommon.EC_BRAINPOOLP320R1_A, SBECCommon.EC_BRAINPOOLP320R1_B, SBECCommon.EC_BRAINPOOLP320R1_X, SBECCommon.EC_BRAINPOOLP320R1_Y, SBECCommon.EC_BRAINPOOLP320R1_Q, SBECCommon.EC_BRAINPOOLP320R1_H, "");
				break;
			case 25162: // brainpoolP320t1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP320T1_P, SBECCommon.EC_BRAINPOOLP320T1_A, SBECCommon.EC_BRAINPOOLP320T1_B, SBECCommon.EC_BRAINPOOLP320T1_X, SBECCommon.EC_BRAINPOOLP320T1_Y, SBECCommon.EC_BRAINPOOLP320T1_Q, SBECCommon.EC_BRAINPOOLP320T1_H, "");
				break;
			case 25163: // brainpoolP384r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP384R1_P, SBECCommon.EC_BRAINPOOLP384R1_A, SBECCommon.EC_BRAINPOOLP384R1_B, SBECCommon.EC_BRAINPOOLP384R1_X, SBECCommon.EC_BRAINPOOLP384R1_Y, SBECCommon.EC_BRAINPOOLP384R1_Q, SBECCommon.EC_BRAINPOOLP384R1_H, "");
				break;
			case 25164: // brainpoolP384t1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP384T1_P, SBECCommon.EC_BRAINPOOLP384T1_A, SBECCommon.EC_BRAINPOOLP384T1_B, SBECCommon.EC_BRAINPOOLP384T1_X, SBECCommon.EC_BRAINPOOLP384T1_Y, SBECCommon.EC_BRAINPOOLP384T1_Q, SBECCommon.EC_BRAINPOOLP384T1_H, "");
				break;
			case 25165: // brainpoolP512r1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP512R1_P, SBECCommon.EC_BRAINPOOLP512R1_A, SBECCommon.EC_BRAINPOOLP512R1_B, SBECCommon.EC_BRAINPOOLP512R1_X, SBECCommon.EC_BRAINPOOLP512R1_Y, SBECCommon.EC_BRAINPOOLP512R1_Q, SBECCommon.EC_BRAINPOOLP512R1_H, "");
				break;
			case 25166: // brainpoolP512t1
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_BRAINPOOLP512T1_P, SBECCommon.EC_BRAINPOOLP512T1_A, SBECCommon.EC_BRAINPOOLP512T1_B, SBECCommon.EC_BRAINPOOLP512T1_X, SBECCommon.EC_BRAINPOOLP512T1_Y, SBECCommon.EC_BRAINPOOLP512T1_Q, SBECCommon.EC_BRAINPOOLP512T1_H, "");
				break;
			// Trinomial curves pass a single exponent with k2 and k3 as 0. The & 0xFF reads the
			// table value as an unsigned byte.
			case 25104: // sect113r1
				loadBinary(SBConstants.SB_EC_FLD_CUSTOM, 113, (SBECCommon.EC_SECT113R1_K & 0xFF), 0, 0, SBECCommon.EC_SECT113R1_A, SBECCommon.EC_SECT113R1_B, SBECCommon.EC_SECT113R1_X, SBECCommon.EC_SECT113R1_Y, SBECCommon.EC_SECT113R1_N, SBECCommon.EC_SECT113R1_H, SBECCommon.EC_SECT113R1_S);
				break;
			case 25105: // sect113r2
				loadBinary(SBConstants.SB_EC_FLD_CUSTOM, 113, (SBECCommon.EC_SECT113R2_K & 0xFF), 0, 0, SBECCommon.EC_SECT113R2_A, SBECCommon.EC_SECT113R2_B, SBECCommon.EC_SECT113R2_X, SBECCommon.EC_SECT113R2_Y, SBECCommon.EC_SECT113R2_N, SBECCommon.EC_SECT113R2_H, SBECCommon.EC_SECT113R2_S);
				break;
			case 25106: // sect131r1
				// Pentanomial curves pass all three middle exponents.
				loadBinary(SBConstants.SB_EC_FLD_CUSTOM, 131, (SBECCommon.EC_SECT131R1_K1 & 0xFF), (SBECCommon.EC_SECT131R1_K2 & 0xFF), (SBECCommon.EC_SECT131R1_K3 & 0xFF), SBECCommon.EC_SECT131R1_A, SBECCommon.EC_SECT131R1_B, SBECCommon.EC_SECT131R1_X, SBECCommon.EC_SECT131R1_Y, SBECCommon.EC_SECT131R1_N, SBECCommon.EC_SECT131R1_H, SBECCommon.EC_SECT131R1_S);
				break;
			case 25107: // sect131r2
				loadBinary(SBConstants.SB_EC_FLD_CUSTOM, 131, (SBECCommon.EC_SECT131R2_K1 & 0xFF), (SBECCommon.EC_SECT131R2_K2 & 0xFF), (SBECCommon.EC_SECT131R2_K3 & 0xFF), SBECCommon.EC_SECT131R2_A, SBECCommon.EC_SECT131R2_B, SBECCommon.EC_SECT131R2_X, SBECCommon.EC_SECT131R2_Y, SBECCommon.EC_SECT131R2_N, SBECCommon.EC_SECT131R2_H, SBECCommon.EC_SECT131R2_S);
				break;
			case 25108: // sect163k1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B163, 163, (SBECCommon.EC_SECT163K1_K1 & 0xFF), (SBECCommon.EC_SECT163K1_K2 & 0xFF), (SBECCommon.EC_SECT163K1_K3 & 0xFF), SBECCommon.EC_SECT163K1_A, SBECCommon.EC_SECT163K1_B, SBECCommon.EC_SECT163K1_X, SBECCommon.EC_SECT163K1_Y, SBECCommon.EC_SECT163K1_N, SBECCommon.EC_SECT163K1_H, "");
				break;
			case 25109: // sect163r1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B163, 163, (SBECCommon.EC_SECT163R1_K1 & 0xFF), (SBECCommon.EC_SECT163R1_K2 & 0xFF), (SBECCommon.EC_SECT163R1_K3 & 0xFF), SBECCommon.EC_SECT163R1_A, SBECCommon.EC_SECT163R1_B, SBECCommon.EC_SECT163R1_X, SBECCommon.EC_SECT163R1_Y, SBECCommon.EC_SECT163R1_N, SBECCommon.EC_SECT163R1_H, SBECCommon.EC_SECT163R1_S);
				break;
			case 25110: // sect163r2
				loadBinary(SBConstants.SB_EC_FLD_NIST_B163, 163, (SBECCommon.EC_SECT163R2_K1 & 0xFF), (SBECCommon.EC_SECT163R2_K2 & 0xFF), (SBECCommon.EC_SECT163R2_K3 & 0xFF), SBECCommon.EC_SECT163R2_A, SBECCommon.EC_SECT163R2_B, SBECCommon.EC_SECT163R2_X, SBECCommon.EC_SECT163R2_Y, SBECCommon.EC_SECT163R2_N, SBECCommon.EC_SECT163R2_H, SBECCommon.EC_SECT163R2_S);
				break;
			case 25111: // sect193r1
				loadBinary(SBConstants.SB_EC_FLD_CUSTOM, 193, (SBECCommon.EC_SECT193R1_K & 0xFF), 0, 0, SBECCommon.EC_SECT193R1_A, SBECCommon.EC_SECT193R1_B, SBECCommon.EC_SECT193R1_X, SBECCommon.EC_SECT193R1_Y, SBECCommon.EC_SECT193R1_N, SBECCommon.EC_SECT193R1_H, SBECCommon.EC_SECT193R1_S);
				break;
			case 25112: // sect193r2
				loadBinary(SBConstants.SB_EC_FLD_CUSTOM, 193, (SBECCommon.EC_SECT193R2_K & 0xFF), 0, 0, SBECCommon.EC_SECT193R2_A, SBECCommon.EC_SECT193R2_B, SBECCommon.EC_SECT193R2_X, SBECCommon.EC_SECT193R2_Y, SBECCommon.EC_SECT193R2_N, SBECCommon.EC_SECT193R2_H, SBECCommon.EC_SECT193R2_S);
				break;
			case 25114: // sect233r1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B233, 233, (SBECCommon.EC_SECT233R1_K & 0xFF), 0, 0, SBECCommon.EC_SECT233R1_A, SBECCommon.EC_SECT233R1_B, SBECCommon.EC_SECT233R1_X, SBECCommon.EC_SECT233R1_Y, SBECCommon.EC_SECT233R1_N, SBECCommon.EC_SECT233R1_H, SBECCommon.EC_SECT233R1_S);
				break;
			case 25117: // sect283r1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B283, 283, (SBECCommon.EC_SECT283R1_K1 & 0xFF), (SBECCommon.EC_SECT283R1_K2 & 0xFF), (SBECCommon.EC_SECT283R1_K3 & 0xFF), SBECCommon.EC_SECT283R1_A, SBECCommon.EC_SECT283R1_B, SBECCommon.EC_SECT283R1_X, SBECCommon.EC_SECT283R1_Y, SBECCommon.EC_SECT283R1_N, SBECCommon.EC_SECT283R1_H, SBECCommon.EC_SECT283R1_S);
				break;
			case 25119: // sect409r1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B409, 409, (SBECCommon.EC_SECT409R1_K & 0xFF), 0, 0, SBECCommon.EC_SECT409R1_A, SBECCommon.EC_SECT409R1_B, SBECCommon.EC_SECT409R1_X, SBECCommon.EC_SECT409R1_Y, SBECCommon.EC_SECT409R1_N, SBECCommon.EC_SECT409R1_H, SBECCommon.EC_SECT409R1_S);
				break;
			case 25121: // sect571r1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B571, 571, (SBECCommon.EC_SECT571R1_K1 & 0xFF), (SBECCommon.EC_SECT571R1_K2 & 0xFF), (SBECCommon.EC_SECT571R1_K3 & 0xFF), SBECCommon.EC_SECT571R1_A, SBECCommon.EC_SECT571R1_B, SBECCommon.EC_SECT571R1_X, SBECCommon.EC_SECT571R1_Y, SBECCommon.EC_SECT571R1_N, SBECCommon.EC_SECT571R1_H, SBECCommon.EC_SECT571R1_S);
				break;
			// GOST curves get a literal cofactor of 1 and no seed.
			case 25147: // GOST CryptoPro test
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_GOST_CP_TEST_P, SBECCommon.EC_GOST_CP_TEST_A, SBECCommon.EC_GOST_CP_TEST_B, SBECCommon.EC_GOST_CP_TEST_X, SBECCommon.EC_GOST_CP_TEST_Y, SBECCommon.EC_GOST_CP_TEST_Q, 1, "");
				break;
			case 25148: // GOST CryptoPro A
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_GOST_CP_A_P, SBECCommon.EC_GOST_CP_A_A, SBECCommon.EC_GOST_CP_A_B, SBECCommon.EC_GOST_CP_A_X, SBECCommon.EC_GOST_CP_A_Y, SBECCommon.EC_GOST_CP_A_Q, 1, "");
				break;
			case 25149: // GOST CryptoPro B
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_GOST_CP_B_P, SBECCommon.EC_GOST_CP_B_A, SBECCommon.EC_GOST_CP_B_B, SBECCommon.EC_GOST_CP_B_X, SBECCommon.EC_GOST_CP_B_Y, SBECCommon.EC_GOST_CP_B_Q, 1, "");
				break;
			case 25150: // GOST CryptoPro C
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_GOST_CP_C_P, SBECCommon.EC_GOST_CP_C_A, SBECCommon.EC_GOST_CP_C_B, SBECCommon.EC_GOST_CP_C_X, SBECCommon.EC_GOST_CP_C_Y, SBECCommon.EC_GOST_CP_C_Q, 1, "");
				break;
			case 25151: // GOST CryptoPro XchA
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_GOST_CP_XCHA_P, SBECCommon.EC_GOST_CP_XCHA_A, SBECCommon.EC_GOST_CP_XCHA_B, SBECCommon.EC_GOST_CP_XCHA_X, SBECCommon.EC_GOST_CP_XCHA_Y, SBECCommon.EC_GOST_CP_XCHA_Q, 1, "");
				break;
			case 25152: // GOST CryptoPro XchB
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_GOST_CP_XCHB_P, SBECCommon.EC_GOST_CP_XCHB_A, SBECCommon.EC_GOST_CP_XCHB_B, SBECCommon.EC_GOST_CP_XCHB_X, SBECCommon.EC_GOST_CP_XCHB_Y, SBECCommon.EC_GOST_CP_XCHB_Q, 1, "");
				break;
			case 25090: // secp112r2
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P112_P, SBECCommon.EC_SECP112R2_A, SBECCommon.EC_SECP112R2_B, SBECCommon.EC_SECP112R2_X, SBECCommon.EC_SECP112R2_Y, SBECCommon.EC_SECP112R2_N, SBECCommon.EC_SECP112R2_H, SBECCommon.EC_SECP112R2_S);
				break;
			case 25092: // secp128r2
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.FLD_P128_P, SBECCommon.EC_SECP128R2_A, SBECCommon.EC_SECP128R2_B, SBECCommon.EC_SECP128R2_X, SBECCommon.EC_SECP128R2_Y, SBECCommon.EC_SECP128R2_N, SBECCommon.EC_SECP128R2_H, SBECCommon.EC_SECP128R2_S);
				break;
			case 25113: // sect233k1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B233, 233, (SBECCommon.EC_SECT233K1_K & 0xFF), 0, 0, SBECCommon.EC_SECT233K1_A, SBECCommon.EC_SECT233K1_B, SBECCommon.EC_SECT233K1_X, SBECCommon.EC_SECT233K1_Y, SBECCommon.EC_SECT233K1_N, SBECCommon.EC_SECT233K1_H, "");
				break;
			case 25115: // sect239k1
				loadBinary(SBConstants.SB_EC_FLD_CUSTOM, 239, (SBECCommon.EC_SECT239K1_K & 0xFF), 0, 0, SBECCommon.EC_SECT239K1_A, SBECCommon.EC_SECT239K1_B, SBECCommon.EC_SECT239K1_X, SBECCommon.EC_SECT239K1_Y, SBECCommon.EC_SECT239K1_N, SBECCommon.EC_SECT239K1_H, "");
				break;
			case 25116: // sect283k1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B283, 283, (SBECCommon.EC_SECT283K1_K1 & 0xFF), (SBECCommon.EC_SECT283K1_K2 & 0xFF), (SBECCommon.EC_SECT283K1_K3 & 0xFF), SBECCommon.EC_SECT283K1_A, SBECCommon.EC_SECT283K1_B, SBECCommon.EC_SECT283K1_X, SBECCommon.EC_SECT283K1_Y, SBECCommon.EC_SECT283K1_N, SBECCommon.EC_SECT283K1_H, "");
				break;
			case 25118: // sect409k1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B409, 409, (SBECCommon.EC_SECT409K1_K & 0xFF), 0, 0, SBECCommon.EC_SECT409K1_A, SBECCommon.EC_SECT409K1_B, SBECCommon.EC_SECT409K1_X, SBECCommon.EC_SECT409K1_Y, SBECCommon.EC_SECT409K1_N, SBECCommon.EC_SECT409K1_H, "");
				break;
			case 25120: // sect571k1
				loadBinary(SBConstants.SB_EC_FLD_NIST_B571, 571, (SBECCommon.EC_SECT571K1_K1 & 0xFF), (SBECCommon.EC_SECT571K1_K2 & 0xFF), (SBECCommon.EC_SECT571K1_K3 & 0xFF), SBECCommon.EC_SECT571K1_A, SBECCommon.EC_SECT571K1_B, SBECCommon.EC_SECT571K1_X, SBECCommon.EC_SECT571K1_Y, SBECCommon.EC_SECT571K1_N, SBECCommon.EC_SECT571K1_H, "");
				break;
			// curve448 and curve25519 go through the prime-field path with their table
			// coefficients and no seed.
			case 25168: // curve448
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_CURVE448_P, SBECCommon.EC_CURVE448_A, SBECCommon.EC_CURVE448_B, SBECCommon.EC_CURVE448_X, SBECCommon.EC_CURVE448_Y, SBECCommon.EC_CURVE448_Q, SBECCommon.EC_CURVE448_H, "");
				break;
			case 25167: // curve25519
				loadPrime(SBConstants.SB_EC_FLD_CUSTOM, SBECCommon.EC_CURVE25519_P, SBECCommon.EC_CURVE25519_A, SBECCommon.EC_CURVE25519_B, SBECCommon.EC_CURVE25519_X, SBECCommon.EC_CURVE25519_Y, SBECCommon.EC_CURVE25519_Q, SBECCommon.EC_CURVE25519_H, "");
				break;
			// Reached after reset has already run, so a rejected value leaves the parameters
			// cleared.
			default:
				throw new EElECError(SBECCommon.SUnknownCurve);
		}
		// Reached only after a successful load, so FCurve and FCurveOID stay cleared when the
		// value is rejected.
		FCurve = value;
		FCurveOID = SBECCommon.getOIDByCurve(value);
	}

	public final int getCurve()
	{
		return FCurve;
	}

	/**
	 * A known curve's OID loads that curve; any other OID is only kept.
	 */
	public final void setCurveOID(byte[] value)
	{
		// getCurveByOID yields SB_EC_CUSTOM for an OID it does not know. A known OID makes
		// setCurve reset and load that curve; an unknown one leaves every other value, FCurve
		// included, as it was.
		int curve = SBECCommon.getCurveByOID(value);
		if (curve != SBConstants.SB_EC_CUSTOM)
			setCurve(curve);
		// Runs in both cases, so the stored OID is always the caller's value, even after setCurve
		// filled FCurveOID from the table.
		FCurveOID = SBUtils.cloneArray(value);
	}

	public final byte[] getCurveOID()
	{
		return FCurveOID;
	}

	public final int getFieldBits()
	{
		// Binary fields report the degree M, because FP there holds the polynomial, whose bit
		// length would be M + 1.
		if (FFieldType == SBConstants.SB_EC_FLD_TYPE_F2MP || FFieldType == SBConstants.SB_EC_FLD_TYPE_F2MN)
			return FM;
		// Prime fields report the bit length of p read as unsigned. For example FP = {0x01, 0x00}
		// is 256, which gives 9; an empty FP gives 0.
		return new BigInteger(1, FP).bitLength();
	}

	public final int getSubgroupBits()
	{
		// Bit length of the order N read as unsigned, and 0 when N is empty.
		return new BigInteger(1, FN).bitLength();
	}

	/**
	 * True when the parameters are complete and the base point lies on the curve.
	 */
	public final boolean check()
	{
		// Missing p, n or base point coordinates count as incomplete. An empty a or b is read as 0
		// by the BigInteger constructor below.
		if ((FP != null ? FP.length : 0) == 0 || (FN != null ? FN.length : 0) == 0 || (FX != null ? FX.length : 0) == 0 || (FY != null ? FY.length : 0) == 0)
			return false;
		BigInteger x = new BigInteger(1, FX);
		BigInteger y = new BigInteger(1, FY);
		BigInteger a = new BigInteger(1, FA);
		BigInteger b = new BigInteger(1, FB);
		if (FFieldType == SBConstants.SB_EC_FLD_TYPE_FP)
		{
			BigInteger p = new BigInteger(1, FP);
			// p must be positive and pass a probabilistic primality test with certainty 50.
			if (p.signum() <= 0 || !p.isProbablePrime(50))
				return false;
			// Tests y^2 - x^3 - ax - b = 0 mod p. With p = 7, a = 0, b = 3 and the point (1, 2): 4
			// - 1 - 0 - 3 = 0, so the point is on the curve.
			return y.multiply(y).subtract(x.pow(3)).subtract(a.multiply(x)).subtract(b).mod(p).signum() == 0;
		}
		if (FFieldType == SBConstants.SB_EC_FLD_TYPE_F2MP)
		{
			// In a binary field addition is XOR, so the test is y^2 + xy = x^3 + ax^2 + b, with
			// each product reduced by gf2Mul; x^2 is computed once and reused for both x^3 and
			// ax^2.
			BigInteger poly = new BigInteger(1, FP);
			BigInteger x2 = gf2Mul(x, x, poly);
			BigInteger lhs = gf2Mul(y, y, poly).xor(gf2Mul(x, y, poly));
			BigInteger rhs = gf2Mul(x2, x, poly).xor(gf2Mul(a, x2, poly)).xor(b);
			return lhs.equals(rhs);
		}
		// Any other field type, unknown or F2MN included, makes check return false.
		return false;
	}

	/**
	 * Multiplies two binary polynomials modulo poly by shift-and-add over the bits of b, highest
	 * first. Each step multiplies the running result by x, reduces it as soon as it reaches degree
	 * m, then adds a when that bit of b is set. With poly = x^2 + x + 1 (0b111) and a = b = x
	 * (0b10), the first step gives 0b10; the second shifts to 0b100, reduces to 0b011 and adds
	 * nothing, so x*x = x + 1. The result stays below degree m only if a does.
	 */
	static final BigInteger gf2Mul(BigInteger a, BigInteger b, BigInteger poly)
	{
		int m = poly.bitLength() - 1;
		BigInteger r = BigInteger.ZERO;
		for (int i = b.bitLength() - 1; i >= 0; i--)
		{
			r = r.shiftLeft(1);
			if (r.testBit(m))
				r = r.xor(poly);
			if (b.testBit(i))
				r = r.xor(a);
		}
		return r;
	}

	/**
	 * The getters hand out the stored arrays, while the array setters store copies. None of these
	 * setters updates FCurve or FCurveOID, and setFieldType changes how check and getFieldBits
	 * read FP.
	 */
	public final int getField() { return FField; }
	public final void setField(int value) { FField = value; }
	public final int getFieldType() { return FFieldType; }
	public final void setFieldType(int value) { FFieldType = value; }
	public final byte[] getP() { return FP; }
	public final void setP(byte[] value) { FP = SBUtils.cloneArray(value); }
	public final byte[] getA() { return FA; }
	public final void setA(byte[] value) { FA = SBUtils.cloneArray(value); }
	public final byte[] getB() { return FB; }
	public final void setB(byte[] value) { FB = SBUtils.cloneArray(value); }
	public final byte[] getN() { return FN; }
	public final void setN(byte[] value) { FN = SBUtils.cloneArray(value); }
	public final byte[] getX() { return FX; }
	public final void setX(byte[] value) { FX = SBUtils.cloneArray(value); }
	public final byte[] getY() { return FY; }
	public final void setY(byte[] value) { FY = SBUtils.cloneArray(value); }
	public final byte[] getSeed() { return FSeed; }
	public final void setSeed(byte[] value) { FSeed = SBUtils.cloneArray(value); }
	public final int getH() { return FH; }
	public final void setH(int value) { FH = value; }
	public final int getM() { return FM; }
	public final void setM(int value) { FM = value; }
	public final int getK1() { return FK1; }
	public final void setK1(int value) { FK1 = value; }
	public final int getK2() { return FK2; }
	public final void setK2(int value) { FK2 = value; }
	public final int getK3() { return FK3; }
	public final void setK3(int value) { FK3 = value; }
}
