package ObnoRix.Base;

/**
 * Expression operators, in the order of SBExprEval's operator tables.
 */
public enum TElExprOperation
{
	eoEqual, eoNotEqual, eoGreaterOrEqual, eoLessOrEqual, eoGreater, eoLess, eoNot, eoAnd, eoOr,
	eoNegate, eoAdd, eoSubtract, eoMultiply, eoDivide, eoModulo, eoConcat, eoNone;

	public int fpcOrdinal()
	{
		return ordinal();
	}

	public static TElExprOperation fpcValueOf(int ordinal)
	{
		return values()[ordinal];
	}
}
