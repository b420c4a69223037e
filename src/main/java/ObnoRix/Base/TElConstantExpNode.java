/*
 * Holds a fixed value as a node of an expression tree; the evaluator and start and end positions
 * go to the base node, and getValue returns the value unchanged.
 */
package ObnoRix.Base;

/**
* Constant expession node.
**/
class TElConstantExpNode extends TElCustomExpNode
{
	Object FValue;

	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public TElConstantExpNode(TElCustomExpressionEvaluator aEvaluator, int aStartPos, int aEndPos, Object aValue)
	{
		super(aEvaluator, aStartPos, aEndPos);
		FValue = aValue;
	}
	
	public Object getValue()
	{
		return FValue;
	}
	
	public TElConstantExpNode()
	{
	}
	
	/**
	 * Leaves FValue null, as does the no-argument constructor.
	 */
	public TElConstantExpNode(TElCustomExpressionEvaluator aEvaluator, int aStartPos, int aEndPos)
	{
		super(aEvaluator, aStartPos, aEndPos);
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
	
}
