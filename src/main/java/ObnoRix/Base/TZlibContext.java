/*
 * Wraps a single TZStreamRec reference as a record.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TZlibContext extends FpcBaseRecordType
{
	public TZStreamRec strm;

	public TZlibContext()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TZlibContext dst = (TZlibContext)target;
		// The copy shares the same TZStreamRec object, so both contexts act on one stream state.
		dst.strm = strm;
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
