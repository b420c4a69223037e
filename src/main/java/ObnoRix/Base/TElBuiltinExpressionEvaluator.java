/*
 * Expression evaluator that adds built-in date, string and numeric functions and a local variable
 * dictionary to TElExpressionEvaluator. getFunctionResult matches the upper-cased name against the
 * built-ins and sends other non-empty names to the base class. getVariableValue looks in FVarList
 * first and otherwise asks the base class. Each handler copies the parameters, checks how many
 * there are and converts the result. Destroy frees the dictionary before the base class's
 * teardown.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElBuiltinExpressionEvaluator extends TElExpressionEvaluator
{
    
	@Override
	protected Object getFunctionResult(String context, String fnName, Object[] params) throws ClassNotFoundException {
		// Upper-casing makes the match case-insensitive, so dateBefore and DATEBEFORE reach the
		// same handler.
		String name = SBStrUtils.stringToUpper(fnName);
		// The comparison returns 0 for equal strings.
		if (system.fpc_unicodestr_compare_equal(name, "DATEBEFORE") == 0)
			return handleDateBefore(params);
		else if (system.fpc_unicodestr_compare_equal(name, "DATEAFTER") == 0)
			return handleDateAfter(params);
		else if (system.fpc_unicodestr_compare_equal(name, "DATEDIFF") == 0)
			return handleDateDiff(params);
		else if (system.fpc_unicodestr_compare_equal(name, "STRINGCONTAINS") == 0)
			return handleStringContains(params);
		else if (system.fpc_unicodestr_compare_equal(name, "STRINGINDEXOF") == 0)
			return handleStringIndexOf(params);
		else if (system.fpc_unicodestr_compare_equal(name, "TRUNC") == 0)
			return handleTrunc(params);
		else if (system.fpc_unicodestr_compare_equal(name, "ROUND") == 0)
			return handleRound(params);
		else if (system.fpc_unicodestr_compare_equal(name, "ABS") == 0)
			return handleAbs(params);
		else if (!SBStrUtils.stringIsEmpty(name))
			return super.getFunctionResult(context, fnName, params);
		else
			return null;
	}

	@Override
	protected Object getVariableValue(String context, String varName, Object[] params) {
		// One-element array used as the out parameter of tryGetValue.
		TObject value[] = new TObject[1];
		// A name present in FVarList hides any base-class variable with the same name.
		if (FVarList.tryGetValue(varName, value) == false) {
			return super.getVariableValue(context, varName, params);
		} else {
			return value[0];
		}
	}

	final Object handleDateBefore(Object[] params) throws ClassNotFoundException {
		// args has the length of params, or zero when params is null, and is filled by a shallow
		// copy.
		Object[] args = new Object[params != null ? params.length : 0];
		system.fpc_copy_shallow_array(params, args, -1, -1);
		Date[] t1 = {null};
		Date[] t2 = {null};
		SBExprEval.extractDateParams(args, "DateBefore", t1, t2);
		return SBUtils.dateTimeBefore(t1[0], t2[0]);
	}
	
	
	final Object handleDateAfter(Object[] params) throws ClassNotFoundException {
		Object[] args = new Object[params != null ? params.length : 0];
		system.fpc_copy_shallow_array(params, args, -1, -1);
		Date[] t1 = {null};
		Date[] t2 = {null};
		SBExprEval.extractDateParams(args, "DateAfter", t1, t2);
		return SBUtils.dateTimeAfter(t1[0], t2[0]);
	}
	
	
	final Object handleDateDiff(Object[] params) throws ClassNotFoundException {
		Object[] args = new Object[params != null ? params.length : 0];
		system.fpc_copy_shallow_array(params, args, -1, -1);
		Date[] t1 = {null};
		Date[] t2 = {null};
		SBExprEval.extractDateParams(args, "DateDiff", t1, t2);
		// Both dates become OLE Automation day numbers, so dates 36 hours apart give 1.5.
		Number n2 = SBUtils.dateTimeToOADate(t2[0]);
		double d2 = n2.doubleValue();
		Number n1 = SBUtils.dateTimeToOADate(t1[0]);
		double d1 = n1.doubleValue();
		// The difference is returned as a non-negative value, so the order of the two dates does
		// not change the result.
		if (d2 >= d1)
			return d2 - d1;
		else
			return d1 - d2;
	}
	
	
	final Object handleStringContains(Object[] params) {
		Object[] args = new Object[params != null ? params.length : 0];
		system.fpc_copy_shallow_array(params, args, -1, -1);
		if (args.length < 2)
			throw new EElExprCalcError("Wrong number of parameters, passed to %s", "StringContains" );

		// Results below 1 are treated as not found; a non-String argument makes the cast throw
		// ClassCastException.
		int i = SBStrUtils.stringIndexOf((String)args[0], (String)args[1]);
		return i >= 1;
	}
	
	
	final Object handleStringIndexOf(Object[] params) {
		Object[] args = new Object[params != null ? params.length : 0];
		system.fpc_copy_shallow_array(params, args, -1, -1);
		if (args.length < 2)
			throw new EElExprCalcError("Wrong number of parameters, passed to %s", "StringIndexOf");

		int i = SBStrUtils.stringIndexOf((String)args[0], (String)args[1]);
		// Subtracting 1 turns a 1-based position into a 0-based one, so 3 becomes 2 and a result
		// of 0 becomes -1.
		return i - 1L;
	}
	
	
	final Object handleRound(Object[] params) {
		Object[] args = new Object[params != null ? params.length : 0];
		system.fpc_copy_shallow_array(params, args, -1, -1);
		// Exactly one argument is allowed, and it must be a Number or the cast throws.
		if (args.length != 1)
			throw new EElExprCalcError("Wrong number of parameters, passed to %s", "Round");

		return system.fpc_round_real(((Number)args[0]).doubleValue());
	}
	
	
	final Object handleTrunc(Object[] params) {
		Object[] args = new Object[params != null ? params.length : 0];
		system.fpc_copy_shallow_array(params, args, -1, -1);
		if (args.length != 1)
			throw new EElExprCalcError("Wrong number of parameters, passed to %s", "Trunc");

		// For a Double, longValue truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
		return ((Number)args[0]).longValue();
	}
	
	
	final Object handleAbs(Object[] params) {
		Object[] args = new Object[params != null ? params.length : 0];
		system.fpc_copy_shallow_array(params, args, -1, -1);
		if (args.length != 1)
			throw new EElExprCalcError("Wrong number of parameters, passed to %s", "Abs");

		return system.fpc_abs_real(((Number)args[0]).doubleValue());
	}

	public TElBuiltinExpressionEvaluator() {
		super();
		// getVariables returns this dictionary, so callers can fill it before evaluating.
		FVarList = new TElDictionary();
	}

	@Override
	public void Destroy() {
		// freeAndNil works through a one-element array, and reading the slot back stores its
		// result in the field.
		Object[] varList = {FVarList};
		SBUtils.freeAndNil(varList);
		FVarList = (TElDictionary)varList[0];
		super.Destroy();
	}

	public TElDictionary getVariables() {
		return FVarList;
	}

	/**
	 * Name-to-value map that getVariableValue consults before the base class.
	 */
	TElDictionary FVarList;


	public static void fpc_init_typed_consts_helper() {
	}

	static {
		fpc_init_typed_consts_helper();
	}
}
