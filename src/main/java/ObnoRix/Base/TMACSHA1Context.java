/*
 * fpcDeepCopy assigns the byte count, buffer fill and the five words A to E, and clones each
 * non-null byte array. The copy therefore has its own buffer and key blocks. clone returns a new
 * context filled by the same method.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

/**
 * Running HMAC-SHA1 state: the inner SHA-1 state and the padded keys (sized by initialize).
 */
public final class TMACSHA1Context extends FpcBaseRecordType
{
	public long Size;

	public int BufSize;

	public int A;

	public int B;

	public int C;

	public int D;

	public int E;

	public byte[] Buffer;

	public byte[] NKey;

	public byte[] iKey;

	public byte[] oKey;

	public TMACSHA1Context()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMACSHA1Context dst = (TMACSHA1Context)target;
		dst.Size = Size;
		dst.BufSize = BufSize;
		dst.A = A;
		dst.B = B;
		dst.C = C;
		dst.D = D;
		dst.E = E;
		// Unlike the fixed arrays of the MD2 and MD5 contexts, these arrays have no initial size
		// here, so they are cloned, or left null, rather than copied into existing ones.
		dst.Buffer = (Buffer == null) ? null : Buffer.clone();
		dst.NKey = (NKey == null) ? null : NKey.clone();
		dst.iKey = (iKey == null) ? null : iKey.clone();
		dst.oKey = (oKey == null) ? null : oKey.clone();
	}

	@Override
	public final Object clone()
	{
		TMACSHA1Context result = new TMACSHA1Context();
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
