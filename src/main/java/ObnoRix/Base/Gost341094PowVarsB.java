package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class Gost341094PowVarsB extends FpcBaseRecordType
{
	/**
	 * Same layout as Gost341094PowVarsA, but the two types are not interchangeable.
	 */
	public TLInt[] outerAPow2;
	public TLInt[] aPow2;
	public Gost341094PowVarsB()
	{
	}
}
