package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Point of the Ed25519 curve (edwards25519) as used by the projective P2 steps of SBEdMath; kept in affine coordinates X, Y. A new record is the neutral point (0, 1).
 */
public final class TSBGroupElement25519_P2 extends FpcBaseRecordType
{
	public BigInteger X = BigInteger.ZERO;

	public BigInteger Y = BigInteger.ONE;

	public TSBGroupElement25519_P2()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSBGroupElement25519_P2 dst = (TSBGroupElement25519_P2)target;
		dst.X = X;
		dst.Y = Y;
	}
}
