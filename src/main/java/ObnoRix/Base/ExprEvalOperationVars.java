package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

final class ExprEvalOperationVars extends FpcBaseRecordType
{
	/**
	 * Operands are typed Object, so readers must cast them before using any specific member.
	 */
	public Object outerLeft;	 //TObject;
	public Object outerRight;	 //TObject;
	public TElOperationExpNode owner;
	public Object Left;	 //TObject;
	public Object Right;	 //TObject;
	public ExprEvalOperationVars()
	{
	}
}
