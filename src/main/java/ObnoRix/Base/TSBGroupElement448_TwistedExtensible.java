package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Point of the Ed448 group in SBEdMath's twisted extensible form; kept in affine coordinates X, Y of edwards448. A new record is the neutral point (0, 1).
 */
public final class TSBGroupElement448_TwistedExtensible extends FpcBaseRecordType
{
	public BigInteger X = BigInteger.ZERO;

	public BigInteger Y = BigInteger.ONE;

	public TSBGroupElement448_TwistedExtensible()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSBGroupElement448_TwistedExtensible dst = (TSBGroupElement448_TwistedExtensible)target;
		dst.X = X;
		dst.Y = Y;
	}
}
