/*
 * A record of nine public byte-array fields, with a reset that gives each field an empty array and
 * a copy into another record of the same type.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElBaseTarHeaderLow extends FpcBaseRecordType 
{
	public byte[] Name;

	public byte[] Mode;

	public byte[] UID;

	public byte[] GID;

	public byte[] Size;

	public byte[] MTime;

	public byte[] CheckSum;

	public byte[] Link;

	public byte[] LinkName;


	/**
	 * Fields become new empty arrays, not null, so length checks on them need no null test.
	 */
	public final void fpcInitializeRec()
	{
		Name = new byte[0];
		Mode = new byte[0];
		UID = new byte[0];
		GID = new byte[0];
		Size = new byte[0];
		MTime = new byte[0];
		CheckSum = new byte[0];
		Link = new byte[0];
		LinkName = new byte[0];
	}

	// Copies this record's fields into the given record
	@Override
	public final void fpcDeepCopy(FpcBaseRecordType _dest)
	{
		// Only references are assigned, so both records share the same arrays afterwards; a _dest
		// of any other type throws ClassCastException here.
		TElBaseTarHeaderLow dest = (TElBaseTarHeaderLow) _dest;
		dest.Name = Name;
		dest.Mode = Mode;
		dest.UID = UID;
		dest.GID = GID;
		dest.Size = Size;
		dest.MTime = MTime;
		dest.CheckSum = CheckSum;
		dest.Link = Link;
		dest.LinkName = LinkName;
	}

	static {
		fpc_init_typed_consts_helper();
	}

		public static void fpc_init_typed_consts_helper ()
		{
		}

}
