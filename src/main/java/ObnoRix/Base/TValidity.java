/*
 * Holds a NotBefore and NotAfter date pair as a copyable record.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TValidity extends FpcBaseRecordType
{
	public Date NotBefore;

	public Date NotAfter;

	public TValidity()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TValidity dst = (TValidity)target;
		// The dates are copied by reference, so changing a Date through the copy changes the
		// original too.
		dst.NotBefore = NotBefore;
		dst.NotAfter = NotAfter;
	}

	@SuppressWarnings("all")
    public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
