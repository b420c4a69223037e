package ObnoRix.Base;

import java.math.BigInteger;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Point of the Ed448 curve (edwards448) in SBEdMath's extensible form; kept in affine coordinates X, Y. A new record is the neutral point (0, 1).
 */
public final class TSBGroupElement448_Extensible extends FpcBaseRecordType
{
	public BigInteger X = BigInteger.ZERO;

	public BigInteger Y = BigInteger.ONE;

	public TSBGroupElement448_Extensible()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSBGroupElement448_Extensible dst = (TSBGroupElement448_Extensible)target;
		dst.X = X;
		dst.Y = Y;
	}
}
