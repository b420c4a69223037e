/*
 * Parses and runs one statement that is either a variable assignment ending in a semicolon or a
 * bare function call. setText parses from a shared cursor and narrows the stored text to the
 * consumed statement. execute parses lazily, evaluates the root and stores the value into the
 * variable when there is one. Function and variable lookups go to the parent collection when one
 * is set, otherwise to the inherited evaluator.
 */
package ObnoRix.Base;

public class TElCustomExpressionAssigner extends TElExpressionEvaluator
{	
	static {
		fpc_init_typed_consts_helper();
	}
		
	// Field declarations
	TElCustomExpressionAssigners FParent;

	/**
	 * Null for a bare function call, in which case execute evaluates but assigns nothing.
	 */
	TElVariableExpNode FVariable;

	/**
	 * p is a one-element in/out cursor using 1-based positions, as charAt(p[0]-1) shows. It ends
	 * just past the statement's terminator, so a caller can parse the next statement from the same
	 * text.
	 */
	protected void setText(TElCustomExpressionAssigners parent, String expression, int[] p)
	{
		int oldp;

		FParent = parent;
		oldp = p[0];
		// The full text is stored first because internalPrepare reads FExpression at absolute
		// cursor positions.
		FExpression = expression;
		internalPrepare(p);
		// Afterward only the consumed span, from the starting cursor for p[0]-oldp characters, is
		// kept as this statement's text.
		FExpression = SBStrUtils.stringSubstring(expression, oldp, p[0] - oldp);
	}

	protected final void internalPrepare(int[] p)
	{
		TElCustomExpNode name;
		int oldp;

		TElCustomExpressionEvaluator.skipSpace(FExpression, p);
		oldp = p[0];
		name = extractNamedNode(FExpression, p);
		if (name != null)
		{
			if (name instanceof TElVariableExpNode)
			{
				FVariable = (TElVariableExpNode) name;
				TElCustomExpressionEvaluator.skipSpace(FExpression, p);
				// Rejects a cursor past the end or any character other than '=' after the variable
				// name.
				if (p[0] > FExpression.length() || FExpression.charAt(p[0] - 1) != '=')
					throw new EElExprParsingError("%s expected but \"%s\" found", "Assignment", TElCustomExpressionEvaluator.extractLiteralOrOperation(FExpression, p), p[0]);
				
				p[0]++;
				TElCustomExpressionEvaluator.skipSpace(FExpression, p);
				oldp = p[0];
				// The right-hand side is parsed up to a space or semicolon terminator.
				FRoot = parse(FExpression, p, " ;", (byte) 100);
				if (FRoot == null)
				{
					// Errors pass a copy of the cursor set to where the element was expected, so
					// the message quotes the text found there.
					int[] errPos = new int[]{oldp};
					throw new EElExprParsingError("%s expected but \"%s\" found", "Expression", TElCustomExpressionEvaluator.extractLiteralOrOperation(FExpression, errPos), errPos[0]);
				}
				
			}
			else if (name instanceof TElFunctionExpNode)
			{
				// A function call is evaluated as the whole statement, with no assignment target.
				FVariable = null;
				FRoot = name;
			}
			else
			{
				int[] errPos = new int[]{oldp};
				throw new EElExprParsingError("%s expected but \"%s\" found", "Variable or function", TElCustomExpressionEvaluator.extractLiteralOrOperation(FExpression, errPos), errPos[0]);
			}
		}
		else
		{
			int[] errPos = new int[]{oldp};
			throw new EElExprParsingError("%s expected but \"%s\" found", "Variable or function", TElCustomExpressionEvaluator.extractLiteralOrOperation(FExpression, errPos), errPos[0]);
		}
		
		TElCustomExpressionEvaluator.skipSpace(FExpression, p);
		// The statement must end at a terminator, and the cursor is stepped past it.
		if (TElCustomExpressionEvaluator.eol(FExpression, p[0], " ;"))
			p[0]++;
		else
			throw new EElExprParsingError("%s expected but \"%s\" found", "Semicolon", TElCustomExpressionEvaluator.extractLiteralOrOperation(FExpression, p), p[0]);
		
	}

	public final void execute() throws  ClassNotFoundException
	{
		Object v;

		// When nothing is parsed yet, prepare parses the stored text, and any parsing error
		// propagates out of execute.
		if (FRoot == null)
			prepare();
		if (FRoot != null)
		{
			v = FRoot.getValue();
			if (FVariable != null)
				FVariable.setValue(v);
			
		}
	}

	protected Object getFunctionResult(String namespace, String functionName, Object [] arguments) throws  ClassNotFoundException
	{
		Object result;
		// With a parent, lookups go to the shared collection, so every statement in it sees the
		// same functions.
		if (FParent == null)
			result = super.getFunctionResult(namespace, functionName, arguments);
		else
			result = FParent.getFunctionResult(namespace, functionName, arguments);
		return result;
	}

	protected Object getVariableValue(String namespace, String variableName, Object [] arguments)
	{
		Object result;
		// Variable reads go through the parent too, so a value set by one statement is readable by
		// the next.
		if (FParent == null)
			result = super.getVariableValue(namespace, variableName, arguments);
		else
			result = FParent.getVariableValue(namespace, variableName, arguments);
		return result;
	}

	protected void setVariableValue(String namespace, String variableName, Object [] arguments, Object value)
	{
		// Variable writes from execute reach the parent's storage when a parent is set.
		if (FParent == null)
			super.setVariableValue(namespace, variableName, arguments, value);
		else
			FParent.setVariableValue(namespace, variableName, arguments, value);
	}

	protected void prepare()
	{
		int p;

		// Parsing restarts at position 1 of the stored text, and the advanced cursor is discarded.
		p = 1;
		internalPrepare(new int[]{p});
	}

	/**
	 * FRoot is cleared, so the next execute parses the new text.
	 */
	public void setExpression(String value)
	{
		FExpression = value;
		FRoot = null;
		FVariable = null;
	}

	public static void fpc_init_typed_consts_helper()
	{
	
	}

}
