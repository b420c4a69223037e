package ObnoRix.Base;

/**
 * Evaluates one expression: setExpression drops the parsed tree, and getResultValue parses the
 * whole text again when needed and returns the value of its root.
 */
public class TElExpressionEvaluator extends TElCustomExpressionEvaluator
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	public TElExpressionEvaluator()
	{
		super();
	}

	public void setExpression(String value)
	{
		Object[] root = {FRoot};
		SBUtils.freeAndNil(root);
		FRoot = (TElCustomExpNode)root[0];
		FExpression = value;
	}

	public Object getResultValue() throws ClassNotFoundException
	{
		if (FRoot == null)
		{
			int[] p = {1};
			TElCustomExpNode node = parse(FExpression, p, "", SBExprEval.MaxPrecedence);
			skipSpace(FExpression, p);
			if (node == null || p[0] <= FExpression.length())
				throw new EElExprParsingError(SBExprEval.SExpected, SBExprEval.SExpression, extractLiteralOrOperation(FExpression, p), p[0]);
			FRoot = node;
		}
		return FRoot.getValue();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
