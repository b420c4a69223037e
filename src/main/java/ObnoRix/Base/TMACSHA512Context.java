/*
 * fpcDeepCopy clones oKey, keeping null as null, and delegates the inner SHA-512 state to that
 * context's fpcDeepCopy. clone returns a new record filled this way.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

/**
 * Running HMAC-SHA512 state: the inner SHA-512 context and the outer key block.
 */
public final class TMACSHA512Context extends FpcBaseRecordType
{
	public byte[] oKey;

	public TSHA512Context Ctx = new TSHA512Context();

	public TMACSHA512Context()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMACSHA512Context dst = (TMACSHA512Context)target;
		dst.oKey = (oKey == null) ? null : oKey.clone();
		// Writes into the target's existing Ctx, which each record allocates when it is created.
		Ctx.fpcDeepCopy(dst.Ctx);
	}

	@Override
	public final Object clone()
	{
		TMACSHA512Context result = new TMACSHA512Context();
		fpcDeepCopy(result);
		return result;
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
