package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;
import org.freepascal.rtl.system;

/**
 * GCM state: the hash key H and its 4-bit multiplication table (16 entries of two words), the GHASH accumulator Y, the first counter block Ctr, the running counter IV0..IV3 and the byte counts of associated data and payload.
 */
public final class TSBGCMContext extends FpcBaseRecordType
{
	public long H0;

	public long H1;

	public long Y0;

	public long Y1;

	public long Ctr0;

	public long Ctr1;

	public int IV0;

	public int IV1;

	public int IV2;

	public int IV3;

	public long ASize;

	public long PSize;

	public long[] HTable = new long[32];

	public TSBGCMContext()
	{
	}

	@Override
	public final void fpcDeepCopy(final FpcBaseRecordType target)
	{
		TSBGCMContext dst = (TSBGCMContext)target;
		dst.H0 = H0;
		dst.H1 = H1;
		dst.Y0 = Y0;
		dst.Y1 = Y1;
		dst.Ctr0 = Ctr0;
		dst.Ctr1 = Ctr1;
		dst.IV0 = IV0;
		dst.IV1 = IV1;
		dst.IV2 = IV2;
		dst.IV3 = IV3;
		dst.ASize = ASize;
		dst.PSize = PSize;
		system.fpc_copy_shallow_array(HTable, dst.HTable, -1, -1);
	}

	@Override
	public final Object clone()
	{
		TSBGCMContext result = new TSBGCMContext();
		fpcDeepCopy(result);
		return result;
	}
}
