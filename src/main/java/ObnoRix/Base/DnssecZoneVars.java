package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Both zone name strings start null, not empty, after construction.
 */
final class DnssecZoneVars extends FpcBaseRecordType
{
	public String outerZoneName;	 //String;
	public String ZoneName;	      //String;
	public DnssecZoneVars()
	{
	}
}
