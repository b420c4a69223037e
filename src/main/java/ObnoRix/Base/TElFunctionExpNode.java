package ObnoRix.Base;

/**
 * Function-call node: its value is the evaluator's result for the function with the values of its
 * parameters.
 */
public class TElFunctionExpNode extends TElParametrizedExpNode
{
	public TElFunctionExpNode(TElCustomExpressionEvaluator evaluator, int start, int end, String name)
	{
		super(evaluator, start, end, name);
	}

	@Override
	public Object getValue() throws ClassNotFoundException
	{
		return FEvaluator.getFunctionResult(getObjectName(), getName(), getParameters());
	}
}
