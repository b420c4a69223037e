package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class CustomCertStorageAliasVars extends FpcBaseRecordType
{
	public int outerCurrAliasIndex;	    //Integer;
	public int CurrAliasIndex;	       //Integer;
	/**
	 * Unlike the other fields, OnAliasNeeded is created eagerly, so it is non-null right after
	 * construction.
	 */
	public TElJKSAliasNeededEvent OnAliasNeeded = new TElJKSAliasNeededEvent();	 //: TElJKSAliasNeededEvent;
	public CustomCertStorageAliasVars()
	{
	}
}
