/*
 * Holds a tar entry's name, size, modification time, link type byte and link target. fpcDeepCopy
 * copies all five fields to another instance, while fpcInitializeRec resets only the two strings
 * to empty.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TElFileTarHeaderLow extends FpcBaseRecordType {
	public TElFileTarHeaderLow() {	}

	public final void fpcInitializeRec() {
		Name = "";
		LinkName = "";
	}

	@Override
	public final void fpcDeepCopy(FpcBaseRecordType _dest) {
		TElFileTarHeaderLow dest = (TElFileTarHeaderLow) _dest;
		dest.Name = Name;
		dest.Size = Size;
		dest.MTime = MTime;
		dest.Link = Link;
		dest.LinkName = LinkName;
	}
	
	public static void fpc_init_typed_consts_helper() {
	}

	public String Name;
	public long Size;
	public Date MTime;
	public byte Link;
	public String LinkName;
  
	static {
		fpc_init_typed_consts_helper();
	}
}
