package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Point of the Ed448 group in SBEdMath's twisted projective Niels form (an addend); kept in affine coordinates X, Y of edwards448. A new record is the neutral point (0, 1).
 */
public final class TSBGroupElement448_TwistedProjectiveNiels extends FpcBaseRecordType
{
	public BigInteger X = BigInteger.ZERO;

	public BigInteger Y = BigInteger.ONE;

	public TSBGroupElement448_TwistedProjectiveNiels()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSBGroupElement448_TwistedProjectiveNiels dst = (TSBGroupElement448_TwistedProjectiveNiels)target;
		dst.X = X;
		dst.Y = Y;
	}
}
