/*
 * Base node of a parsed expression tree that records where its text lies within the owning
 * evaluator's expression. getValue returns null here.
 */
package ObnoRix.Base;

public class TElCustomExpNode extends TSBBaseObject
{
	static {
		fpc_init_typed_consts_helper();
	}


	// Field declarations
	protected TElCustomExpressionEvaluator FEvaluator;
	protected int FBegPos;
	protected int FEndPos;

	public TElCustomExpNode() 
	{
	}

	public TElCustomExpNode(TElCustomExpressionEvaluator evaluator, int begPos, int endPos) 
	{
		this.FEvaluator = evaluator;
		this.FBegPos = begPos;
		this.FEndPos = endPos;
	}

	public Object getValue() throws ClassNotFoundException
	{
		Object result;
		result = null;
		return result;
	}

	public final String getExpression()
	{
		String result;
		// FEndPos is exclusive: for example, begPos 3 and endPos 7 give a 4-character slice
		// starting at 3.
		result = SBStrUtils.stringSubstring(FEvaluator.FExpression, FBegPos, FEndPos - FBegPos);
		return result;
	}

	public int getBegPos()
	{
		return FBegPos;
	}

	public void setBegPos(int value)
	{
		FBegPos = value;
	}

	public int getEndPos()
	{
		return FEndPos;
	}

	public void setEndPos(int value)
	{
		FEndPos = value;
	}

	public static void fpc_init_typed_consts_helper()
	{
	
	}
}
