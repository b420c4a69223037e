/*
 * fpcDeepCopy copies the record: the counters and the four words are assigned, and each byte array
 * is cloned, so a copy can go on hashing without writing into the source's buffers. clone makes a
 * new context and fills it this way.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

/**
 * Running HMAC-MD5 state: the inner MD5 state and the padded keys (iKey, oKey, NKey are sized by initialize).
 */
public final class TMACMD5Context extends FpcBaseRecordType
{
	public long Size;

	public int BufSize;

	public int A;

	public int B;

	public int C;

	public int D;

	public byte[] Buffer;

	public byte[] NKey;

	public byte[] iKey;

	public byte[] oKey;

	public TMACMD5Context()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TMACMD5Context dst = (TMACMD5Context)target;
		dst.Size = Size;
		dst.BufSize = BufSize;
		dst.A = A;
		dst.B = B;
		dst.C = C;
		dst.D = D;
		// A null array stays null in the copy. None of the four arrays has an initializer here, so
		// all of them start null.
		dst.Buffer = (Buffer == null) ? null : Buffer.clone();
		dst.NKey = (NKey == null) ? null : NKey.clone();
		dst.iKey = (iKey == null) ? null : iKey.clone();
		dst.oKey = (oKey == null) ? null : oKey.clone();
	}

	@Override
	public final Object clone()
	{
		TMACMD5Context result = new TMACMD5Context();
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
