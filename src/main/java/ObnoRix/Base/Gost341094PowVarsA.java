package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class Gost341094PowVarsA extends FpcBaseRecordType
{
	/**
	 * Both arrays start null. Their length is fixed by whatever array gets assigned.
	 */
	public TLInt[] outerAPow2;
	public TLInt[] aPow2;
	public Gost341094PowVarsA()
	{
	}
}
