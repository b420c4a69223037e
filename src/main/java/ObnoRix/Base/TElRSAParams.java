package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Modulus and public exponent of an RSA public key.
 */
public final class TElRSAParams extends FpcBaseRecordType
{
	public byte[] RSAModulus;

	public byte[] RSAPublicKey;

	public TElRSAParams()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TElRSAParams dst = (TElRSAParams)target;
		dst.RSAModulus = RSAModulus;
		dst.RSAPublicKey = RSAPublicKey;
	}
}
