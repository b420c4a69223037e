package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Resolver state record. Criteria and RRset start null, not empty, until assigned.
 */
final class DnssecVars extends FpcBaseRecordType
{
	public TElDNSResolver owner;	       //: TElDNSResolver;
	public String Criteria;	 //String;
	public TElDNSResourceRecordSet RRset;	 //: TElDNSResourceRecordSet;
	public DnssecVars()
	{
	}
}
