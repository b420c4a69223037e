/*
 * Plain record of five ustar header byte fields (no prefix) with FPC record hooks.
 * fpcInitializeRec gives each field an empty array. fpcDeepCopy copies this record's array
 * references into the target s, so both records then share the same arrays.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElUStarTarHeaderLow extends FpcBaseRecordType
{

	public byte[] Magic;
	public byte[] UName;
	public byte[] GName;
	public byte[] DevMajor;
	public byte[] DevMinor;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElUStarTarHeaderLow()
	{
		super();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	public final void fpcDeepCopy(FpcBaseRecordType s)
	{
		// The parameter is the destination, and a record of any other type fails this cast.
		TElUStarTarHeaderLow d = (TElUStarTarHeaderLow)s;
		d.Magic = Magic;
		d.UName = UName;
		d.GName = GName;
		d.DevMajor = DevMajor;
		d.DevMinor = DevMinor;
	}

	public final void fpcInitializeRec()
	{
		Magic = new byte[0];
		UName = new byte[0];
		GName = new byte[0];
		DevMajor = new byte[0];
		DevMinor = new byte[0];
	}

}
