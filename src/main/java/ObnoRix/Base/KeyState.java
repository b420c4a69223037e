package ObnoRix.Base;

import java.util.EnumSet;

import org.freepascal.rtl.FpcBaseRecordType;

/** State of SBUtils.processKey: the package sets that readPackagePairInfo fills. */
public class KeyState extends FpcBaseRecordType
{
	public EnumSet<TSBLicenseType> OpenPackages = EnumSet.noneOf(TSBLicenseType.class);
	public EnumSet<TSBLicenseType> TrialPackages = EnumSet.noneOf(TSBLicenseType.class);

}
