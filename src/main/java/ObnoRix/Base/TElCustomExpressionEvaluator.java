package ObnoRix.Base;

/**
 * Parses expressions into node trees and evaluates them. Positions are 1-based. Operators are
 * matched against SBExprEval's two spelling tables; a binary operator binds while its precedence
 * is not above the limit passed to parse, and its right operand takes only operators that bind
 * tighter, so equal precedences group from the left. Variables and functions are resolved through
 * the overridable get/set methods, which know none here.
 */
public class TElCustomExpressionEvaluator extends TSBBaseObject
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	protected String FExpression = "";

	protected boolean FTreatEmptyAsFalse;

	protected TElCustomExpNode FRoot;

	public TElCustomExpressionEvaluator()
	{
		super();
	}

	public void Destroy()
	{
		Object[] root = {FRoot};
		SBUtils.freeAndNil(root);
		FRoot = (TElCustomExpNode)root[0];
		super.Destroy();
	}

	protected Object getFunctionResult(String context, String name, Object[] params) throws ClassNotFoundException
	{
		return null;
	}

	protected Object getVariableValue(String context, String name, Object[] params)
	{
		return null;
	}

	protected void setVariableValue(String context, String name, Object[] params, Object value)
	{
	}

	public static final void skipSpace(String s, int[] p)
	{
		while (p[0] <= s.length() && Character.isWhitespace(s.charAt(p[0] - 1)))
			p[0]++;
	}

	/** True at the end of s or on one of the terminator characters. */
	public static final boolean eol(String s, int p, String terminators)
	{
		return p > s.length() || terminators.indexOf(s.charAt(p - 1)) >= 0;
	}

	static final boolean isNameChar(char c, boolean first)
	{
		return Character.isLetter(c) || c == '_' || (!first && (Character.isDigit(c) || c == '.'));
	}

	/** Takes the token at p, for error messages: a name, number, quoted string or operator. */
	public static final String extractLiteralOrOperation(String s, int[] p)
	{
		skipSpace(s, p);
		if (p[0] > s.length())
			return SBExprEval.SUnexpectedEndOfExpression;
		int start = p[0];
		char c = s.charAt(start - 1);
		if (c == '"' || c == '\'')
		{
			int end = s.indexOf(c, start);
			p[0] = end < 0 ? s.length() + 1 : end + 2;
		}
		else if (isNameChar(c, true) || Character.isDigit(c))
		{
			while (p[0] <= s.length() && isNameChar(s.charAt(p[0] - 1), false))
				p[0]++;
		}
		else
		{
			while (p[0] <= s.length() && "=<>!&|+-*/%.".indexOf(s.charAt(p[0] - 1)) >= 0)
				p[0]++;
			if (p[0] == start)
				p[0]++;
		}
		return SBStrUtils.stringSubstring(s, start, p[0] - start);
	}

	/**
	 * Reads a name at p: followed by "(" it is a function call with comma separated arguments,
	 * otherwise a variable. Returns null when no name starts at p.
	 */
	public final TElCustomExpNode extractNamedNode(String s, int[] p)
	{
		skipSpace(s, p);
		int start = p[0];
		if (p[0] > s.length() || !isNameChar(s.charAt(p[0] - 1), true))
			return null;
		while (p[0] <= s.length() && isNameChar(s.charAt(p[0] - 1), false))
			p[0]++;
		String name = SBStrUtils.stringSubstring(s, start, p[0] - start);
		int[] q = {p[0]};
		skipSpace(s, q);
		if (q[0] > s.length() || s.charAt(q[0] - 1) != '(')
			return new TElVariableExpNode(this, start, p[0], name);
		TElFunctionExpNode node = new TElFunctionExpNode(this, start, p[0], name);
		p[0] = q[0] + 1;
		skipSpace(s, p);
		if (p[0] <= s.length() && s.charAt(p[0] - 1) == ')')
		{
			p[0]++;
		}
		else
		{
			while (true)
			{
				TElCustomExpNode arg = parse(s, p, ",)", SBExprEval.MaxPrecedence);
				if (arg == null)
					throw new EElExprParsingError(SBExprEval.SExpected, SBExprEval.SExpression, extractLiteralOrOperation(s, p), p[0]);
				node.addParameter(arg);
				skipSpace(s, p);
				if (p[0] > s.length())
					throw new EElExprParsingError(SBExprEval.SExpected, ")", SBExprEval.SUnexpectedEndOfExpression, p[0]);
				char c = s.charAt(p[0] - 1);
				if (c != ',' && c != ')')
					throw new EElExprParsingError(SBExprEval.SExpected, ")", extractLiteralOrOperation(s, p), p[0]);
				p[0]++;
				if (c == ')')
					break;
			}
		}
		node.setEndPos(p[0]);
		return node;
	}

	/** Index of the operator spelled at p, or -1; word operators must end at a word boundary. */
	static final int matchOperation(String s, int p, boolean unary)
	{
		int best = -1;
		int bestLength = 0;
		for (int i = 0; i < SBExprEval.Operators1.length; i++)
		{
			if ((i == 6 || i == 9) != unary)
				continue;
			for (String op : new String[] {SBExprEval.Operators1[i], SBExprEval.Operators2[i]})
			{
				if (op.length() <= bestLength || !s.regionMatches(true, p - 1, op, 0, op.length()))
					continue;
				int after = p - 1 + op.length();
				if (Character.isLetter(op.charAt(0)) && after < s.length() && isNameChar(s.charAt(after), false))
					continue;
				best = i;
				bestLength = op.length();
			}
		}
		return best;
	}

	static final int operationLength(String s, int p, int op)
	{
		String a = SBExprEval.Operators1[op];
		String b = SBExprEval.Operators2[op];
		int la = a.length() > 0 && s.regionMatches(true, p - 1, a, 0, a.length()) ? a.length() : 0;
		int lb = b.length() > 0 && s.regionMatches(true, p - 1, b, 0, b.length()) ? b.length() : 0;
		return Math.max(la, lb);
	}

	final TElCustomExpNode parseOperand(String s, int[] p, String terminators)
	{
		skipSpace(s, p);
		if (eol(s, p[0], terminators))
			return null;
		int start = p[0];
		char c = s.charAt(start - 1);
		int op = matchOperation(s, start, true);
		if (op >= 0)
		{
			p[0] += operationLength(s, start, op);
			TElCustomExpNode operand = parseOperand(s, p, terminators);
			if (operand == null)
				throw new EElExprParsingError(SBExprEval.SExpected, SBExprEval.SExpression, extractLiteralOrOperation(s, p), p[0]);
			return new TElOperationExpNode(this, start, p[0], TElExprOperation.fpcValueOf(op), operand, null);
		}
		if (c == '(')
		{
			p[0]++;
			TElCustomExpNode inner = parse(s, p, ")", SBExprEval.MaxPrecedence);
			skipSpace(s, p);
			if (inner == null || p[0] > s.length() || s.charAt(p[0] - 1) != ')')
				throw new EElExprParsingError(SBExprEval.SExpected, ")", extractLiteralOrOperation(s, p), p[0]);
			p[0]++;
			return inner;
		}
		if (c == '"' || c == '\'')
		{
			int end = s.indexOf(c, start);
			if (end < 0)
				throw new EElExprParsingError(SBExprEval.SExpected, String.valueOf(c), SBExprEval.SUnexpectedEndOfExpression, s.length() + 1);
			p[0] = end + 2;
			return new TElConstantExpNode(this, start, p[0], SBStrUtils.stringSubstring(s, start + 1, end - start));
		}
		if (Character.isDigit(c))
		{
			while (p[0] <= s.length() && (Character.isDigit(s.charAt(p[0] - 1)) || s.charAt(p[0] - 1) == '.'))
				p[0]++;
			String text = SBStrUtils.stringSubstring(s, start, p[0] - start);
			Object value = text.indexOf('.') < 0 ? (Object)Long.valueOf(text) : (Object)SBExprEval.strToNumber(text);
			return new TElConstantExpNode(this, start, p[0], value);
		}
		TElCustomExpNode named = extractNamedNode(s, p);
		if (named instanceof TElVariableExpNode)
		{
			String name = ((TElVariableExpNode)named).getName();
			if (name.equalsIgnoreCase("true") || name.equalsIgnoreCase("false"))
				return new TElConstantExpNode(this, start, p[0], Boolean.valueOf(name.equalsIgnoreCase("true")));
		}
		return named;
	}

	/**
	 * Parses from p up to the end, a terminator character or an operator whose precedence is above
	 * maxPrecedence; p ends after what was parsed. Returns null when no operand starts at p.
	 */
	public final TElCustomExpNode parse(String s, int[] p, String terminators, byte maxPrecedence)
	{
		int start = p[0];
		TElCustomExpNode left = parseOperand(s, p, terminators);
		if (left == null)
			return null;
		while (true)
		{
			int[] q = {p[0]};
			skipSpace(s, q);
			if (eol(s, q[0], terminators.replace(" ", "")))
				break;
			int op = matchOperation(s, q[0], false);
			if (op < 0 || SBExprEval.Precedences[op] > maxPrecedence)
				break;
			p[0] = q[0] + operationLength(s, q[0], op);
			TElCustomExpNode right = parse(s, p, terminators, (byte)(SBExprEval.Precedences[op] - 1));
			if (right == null)
				throw new EElExprParsingError(SBExprEval.SExpected, SBExprEval.SExpression, extractLiteralOrOperation(s, p), p[0]);
			left = new TElOperationExpNode(this, start, p[0], TElExprOperation.fpcValueOf(op), left, right);
		}
		return left;
	}

	public final void setTreatEmptyAsFalse(boolean value)
	{
		FTreatEmptyAsFalse = value;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
