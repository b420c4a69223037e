/*
 * Holds a GOST R 34.10-94 key as unsigned big-endian byte arrays for the group, the secret and the
 * public value, plus three parameter-set ids. It can fill them by generate, by importing a DER
 * blob, or one by one through setKeyProp. blob and parseBlob define the one wire format that
 * export and import share, and export puts the two-step length protocol on both exports. An empty
 * array means a value is absent: getIsPublic, getIsSecret and getIsValid test the lengths and
 * never null, and reset, clearSecret and clonePublic clear values by setting empty arrays.
 */
package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.TObject;

/**
 * GOST R 34.10-94 key of the built-in provider: the group (P, Q, A), the secret X, the public
 * Y = A^X mod P, and the parameter sets of RFC 4357. Blobs are DER sequences of INTEGERs: P, Q, A,
 * Y for the public key, then X for the secret one.
 */
public class TElBuiltInGOST341094CryptoKey extends TElBuiltInCryptoKey
{
	protected byte[] FP;
	protected byte[] FQ;
	protected byte[] FA;
	protected byte[] FX;
	protected byte[] FY;
	protected byte[] FParamSet;
	protected byte[] FDigestParamSet;
	protected byte[] FEncryptionParamSet;

	public TElBuiltInGOST341094CryptoKey(TElCustomCryptoProvider cryptoProvider)
	{
		super(cryptoProvider);
		reset();
	}

	public TElBuiltInGOST341094CryptoKey()
	{
		super();
	}

	@Override
	public void reset()
	{
		super.reset();
		FP = SBUtils.emptyArray();
		FQ = SBUtils.emptyArray();
		FA = SBUtils.emptyArray();
		FX = SBUtils.emptyArray();
		FY = SBUtils.emptyArray();
		FParamSet = SBUtils.emptyArray();
		FDigestParamSet = SBUtils.emptyArray();
		FEncryptionParamSet = SBUtils.emptyArray();
	}

	/**
	 * Treats null as empty, so the presence tests also hold for keys whose fields were never
	 * reset.
	 */
	static final int len(byte[] b)
	{
		return (b != null) ? b.length : 0;
	}

	/**
	 * A key of bits bits (512 or 1024): P and Q by procedure A or B of GOST R 34.10-94, A by
	 * procedure C, a random X below Q and Y = A^X mod P.
	 */
	@Override
	public void generate(int bits, TElCPParameters parameters, TSBProgressFunc progressFunc, TObject data)
	{
		// Only 512 and 1024 are accepted; for example 2048 throws before any state changes.
		if (bits != 512 && bits != 1024)
			throw new EElBuiltInCryptoProviderError(88070, "Invalid key size");
		reset();
		// Parameters are applied after reset, so values from an earlier key do not leak into the
		// new one.
		if (parameters != null)
			for (int i = 0; i < parameters.getCount(); i++)
				setKeyProp(parameters.getOID(i), parameters.getValue(i));
		long[] x0 = {SBRandom.sbRndGenerate(65536)};
		// The second seed is forced odd by setting its low bit; both seeds are below 65536.
		long[] c = {SBRandom.sbRndGenerate(65536) | 1};
		TLInt[] p = new TLInt[1];
		TLInt[] q = new TLInt[1];
		TLInt[] a = new TLInt[1];
		SBMath.lCreate(p);
		SBMath.lCreate(q);
		SBMath.lCreate(a);
		if (bits == 1024)
			SBGOST341094.procedure_B(16, x0, c, p, q);
		else
			SBGOST341094.procedure_A(16, 512, x0, c, p, q);
		SBGOST341094.procedure_C(p[0], q[0], a);
		BigInteger bq = SBMath.toBig(q[0]);
		BigInteger x;
		// Rejection sampling draws values with as many bits as Q and keeps the first one from 1 to
		// Q-1; with a 256-bit Q each draw is below 2^256 and is retried on 0 or on anything not
		// below Q.
		do
		{
			x = new BigInteger(bq.bitLength(), SBMath.Rnd);
		}
		while (x.signum() == 0 || x.compareTo(bq) >= 0);
		FP = SBRSA.toUnsigned(SBMath.toBig(p[0]));
		FQ = SBRSA.toUnsigned(bq);
		FA = SBRSA.toUnsigned(SBMath.toBig(a[0]));
		FX = SBRSA.toUnsigned(x);
		FY = SBRSA.toUnsigned(SBMath.toBig(a[0]).modPow(x, SBMath.toBig(p[0])));
	}

	final byte[] blob(boolean secret)
	{
		// Y precedes X, so a public blob is a prefix of the secret one's content.
		byte[] content = SBRSA.concat(SBRSA.derInteger(FP), SBRSA.derInteger(FQ), SBRSA.derInteger(FA), SBRSA.derInteger(FY));
		if (secret)
			content = SBRSA.concat(content, SBRSA.derInteger(FX));
		return SBRSA.derTag(0x30, content);
	}

	final byte[][] parseBlob(byte[] blob, int offset, int size, int count)
	{
		byte[] b = SBUtils.cloneArray(blob, offset, size);
		SBRSA.DerReader outer = new SBRSA.DerReader(b, 0, b.length);
		if (!outer.next() || outer.tag != 0x30)
			throw new EElCryptoKeyError(88070, "Invalid key material");
		SBRSA.DerReader seq = outer.inner();
		byte[][] r = new byte[count][];
		// Exactly count INTEGERs are read and anything after them is ignored, so importPublic also
		// accepts a secret blob and just drops X.
		for (int i = 0; i < count; i++)
		{
			if (!seq.next() || seq.tag != 0x02)
				throw new EElCryptoKeyError(88070, "Invalid key material");
			r[i] = seq.unsignedInteger();
		}
		return r;
	}

	@Override
	public void importPublic(byte[] keyMaterial, int offset, int length, TElCPParameters parameters)
	{
		byte[][] v = parseBlob(keyMaterial, offset, length, 4);
		FP = v[0]; FQ = v[1]; FA = v[2]; FY = v[3];
		// X is emptied so a key that held a secret becomes public-only.
		FX = SBUtils.emptyArray();
	}

	@Override
	public void importSecret(byte[] keyMaterial, int offset, int length, TElCPParameters parameters)
	{
		byte[][] v = parseBlob(keyMaterial, offset, length, 5);
		FP = v[0]; FQ = v[1]; FA = v[2]; FY = v[3]; FX = v[4];
	}

	/**
	 * A length of 0 asks for the needed length; a buffer too small throws.
	 */
	static final void export(byte[] data, byte[][] buffer, int offset, int[] length)
	{
		// Example: with a 150-byte blob, length 0 sets it to 150 and copies nothing, length 100
		// throws, and length 200 copies 150 bytes at offset and sets length to 150.
		if (length[0] == 0)
		{
			length[0] = data.length;
			return;
		}
		if (length[0] < data.length)
			throw new EElCryptoKeyError(88080, "Buffer too small");
		SBUtils.sbMove(data, 0, buffer[0], offset, data.length);
		length[0] = data.length;
	}

	@Override
	public void exportPublic(byte[][] keyMaterial, int offset, int[] length, TElCPParameters parameters)
	{
		export(blob(false), keyMaterial, offset, length);
	}

	@Override
	public void exportSecret(byte[][] keyMaterial, int offset, int[] length, TElCPParameters parameters)
	{
		if (!getIsSecret())
			throw new EElCryptoKeyError(88098, "Secret key not found");
		export(blob(true), keyMaterial, offset, length);
	}

	@Override
	public void clearPublic()
	{
		// Clearing the public part clears everything, the secret and parameter sets included.
		reset();
	}

	@Override
	public void clearSecret()
	{
		FX = SBUtils.emptyArray();
	}

	@Override
	public TElCustomCryptoKey clone(TElCPParameters parameters)
	{
		TElBuiltInGOST341094CryptoKey result = new TElBuiltInGOST341094CryptoKey(FCryptoProvider);
		result.FP = SBUtils.cloneArray(FP);
		result.FQ = SBUtils.cloneArray(FQ);
		result.FA = SBUtils.cloneArray(FA);
		result.FX = SBUtils.cloneArray(FX);
		result.FY = SBUtils.cloneArray(FY);
		result.FParamSet = SBUtils.cloneArray(FParamSet);
		result.FDigestParamSet = SBUtils.cloneArray(FDigestParamSet);
		result.FEncryptionParamSet = SBUtils.cloneArray(FEncryptionParamSet);
		return result;
	}

	@Override
	public TElCustomCryptoKey clonePublic(TElCPParameters parameters)
	{
		TElBuiltInGOST341094CryptoKey result = (TElBuiltInGOST341094CryptoKey)clone(parameters);
		// The copy keeps the group, Y and the parameter sets, but not X.
		result.FX = SBUtils.emptyArray();
		return result;
	}

	@Override
	public boolean equals(TElCustomCryptoKey otherKey, boolean publicOnly, TElCPParameters parameters)
	{
		if (!(otherKey instanceof TElBuiltInGOST341094CryptoKey))
			return false;
		TElBuiltInGOST341094CryptoKey k = (TElBuiltInGOST341094CryptoKey)otherKey;
		// Values are compared as bytes, and parameter sets are not compared.
		boolean result = SBUtils.compareContent(FP, k.FP) && SBUtils.compareContent(FQ, k.FQ)
			&& SBUtils.compareContent(FA, k.FA) && SBUtils.compareContent(FY, k.FY);
		return result && (publicOnly || SBUtils.compareContent(FX, k.FX));
	}

	@Override
	public boolean matches(TElCustomCryptoKey otherKey, TElCPParameters parameters)
	{
		// Two keys match when their public parts are equal, whatever their secrets.
		return equals(otherKey, true, parameters);
	}

	@Override
	public boolean getIsPublic()
	{
		return len(FP) > 0 && len(FY) > 0;
	}

	@Override
	public boolean getIsSecret()
	{
		return len(FX) > 0;
	}

	/**
	 * Complete, and Y = A^X mod P when the secret is present.
	 */
	@Override
	public boolean getIsValid()
	{
		// Without a secret, a key with P, Q, A and Y all present is valid.
		if (!getIsPublic() || len(FQ) == 0 || len(FA) == 0)
			return false;
		if (!getIsSecret())
			return true;
		BigInteger p = new BigInteger(1, FP);
		// Values are read as unsigned, so leading zero bytes do not matter; for example A=4, X=3,
		// P=23 gives 64 mod 23 = 18, so Y must be 18.
		return new BigInteger(1, FA).modPow(new BigInteger(1, FX), p).equals(new BigInteger(1, FY));
	}

	@Override
	public int getAlgorithm()
	{
		return SBConstants.SB_ALGORITHM_PK_GOST_R3410_1994;
	}

	@Override
	public int getBits()
	{
		// An empty P counts as zero and so gives 0 bits.
		return new BigInteger(1, FP).bitLength();
	}

	@Override
	public boolean getIsExportable()
	{
		return true;
	}

	@Override
	public boolean getIsPersistent()
	{
		return false;
	}

	@Override
	public byte[] getKeyProp(byte[] propID, byte[] defaultValue)
	{
		// Each getter returns a copy; ids not named here are handled by the base class.
		if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P)))
			return SBUtils.cloneArray(FP);
		if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q)))
			return SBUtils.cloneArray(FQ);
		if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A)))
			return SBUtils.cloneArray(FA);
		if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X)))
			return SBUtils.cloneArray(FX);
		if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y)))
			return SBUtils.cloneArray(FY);
		if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
			return SBUtils.cloneArray(FParamSet);
		if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
			return SBUtils.cloneArray(FDigestParamSet);
		if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
			return SBUtils.cloneArray(FEncryptionParamSet);
		return super.getKeyProp(propID, defaultValue);
	}

	@Override
	public void setKeyProp(byte[] propID, byte[] value)
	{
		// Values are stored as copies, so the caller may reuse its array.
		if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P)))
			FP = SBUtils.cloneArray(value);
		else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q)))
			FQ = SBUtils.cloneArray(value);
		else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A)))
			FA = SBUtils.cloneArray(value);
		else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X)))
			FX = SBUtils.cloneArray(value);
		else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y)))
			FY = SBUtils.cloneArray(value);
		else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET)))
			FParamSet = SBUtils.cloneArray(value);
		else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET)))
			FDigestParamSet = SBUtils.cloneArray(value);
		else if (SBUtils.compareContent(propID, TByteArrayConst.assign_2(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET)))
			FEncryptionParamSet = SBUtils.cloneArray(value);
		else
			super.setKeyProp(propID, value);
	}
}
