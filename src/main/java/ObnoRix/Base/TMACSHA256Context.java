/*
 * A copy clones the outer key array, keeping null as null, and passes the inner SHA-256 context to
 * its own fpcDeepCopy. clone fills a new instance this way.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

/**
 * Running HMAC-SHA256 state: the inner SHA-256 context and the outer key block.
 */
public final class TMACSHA256Context extends FpcBaseRecordType
{
	public byte[] oKey;

	public TSHA256Context Ctx = new TSHA256Context();

	public TMACSHA256Context()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMACSHA256Context dst = (TMACSHA256Context)target;
		dst.oKey = (oKey == null) ? null : oKey.clone();
		// Ctx is created with each record, so the target's Ctx receives the copy in place rather
		// than being replaced.
		Ctx.fpcDeepCopy(dst.Ctx);
	}

	@Override
	public final Object clone()
	{
		TMACSHA256Context result = new TMACSHA256Context();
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
