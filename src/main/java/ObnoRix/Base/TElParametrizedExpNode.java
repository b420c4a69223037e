/*
 * Models an expression node for a named call with argument nodes. The main constructor splits a
 * dotted name into object and function parts. addParameter collects child nodes, and getParameters
 * evaluates them in the order they were added. Destroy frees every child, so this node owns its
 * parameters.
 */
package ObnoRix.Base;

public class TElParametrizedExpNode extends TElCustomExpNode
{
    
	protected ArrayList  FParameters;
    
	protected String FName;
    
	protected String FObjectName;

	/**
	 * Frees each parameter node before freeing the list that holds them.
	 */
	public void Destroy()
	{
		int i;

		for (i = 0; i <= FParameters.getCount() - 1; ++i)
			((TElCustomExpNode)FParameters.getItem(i)).Free();
		{ Object[] os = {FParameters}; SBUtils.freeAndNil(os); FParameters = (ArrayList)os[0]; }
		super.Destroy();
	}

    public TElParametrizedExpNode(TElCustomExpressionEvaluator evaluator, int column, int line, String funcName)
	{
		super(evaluator, column, line);
		int p;
        
        
        FParameters = new ArrayList();
        // Text before the last dot becomes the object name and text after it the function name.
        // When p is below 1, the whole string is the name and the object name is empty.
        p = SBStrUtils.stringLastIndexOf(funcName, (char)('.'));
		if (p >= 1)
		{
			FObjectName = SBStrUtils.stringSubstring(funcName, 1, p - 1);
			FName = SBStrUtils.stringSubstring(funcName, p + 1, (funcName == null ? 0 : funcName.length()) - p+1);
		}
		else
		{
			FObjectName = SBStrUtils.EmptyString;
			FName = funcName;
		}
	}

	protected final void addParameter(TElCustomExpNode node)
	{
		FParameters.add_2(node);
	}

	/**
	 * Calls getValue on each parameter node in order, so result[i] is the value of the i-th added
	 * node. An empty list yields an empty array.
	 */
	protected final Object[] getParameters() throws ClassNotFoundException  
	{
		Object[] result;
		int i;
		result = new Object[0];
        { Object[][] a = new Object[1][]; a[0] = result; SBUtils.setLength(a, FParameters.getCount()); result = a[0]; }
		for (i = 0; i <= FParameters.getCount() - 1; ++i)
		{
			result[i] = ((TElCustomExpNode)FParameters.getItem(i)).getValue();
		}
		return result;
	}

    public TElParametrizedExpNode(){}


	public TElParametrizedExpNode(TElCustomExpressionEvaluator evaluator, int column, int line)
	{
		super(evaluator, column, line);
	}


	



    
	public String getName() { return FName; }
    
	public String getObjectName() { return FObjectName; }
    
    static {
        fpc_init_typed_consts_helper();
}
    public static void fpc_init_typed_consts_helper() {}
}
