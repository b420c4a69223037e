/*
 * Supplies shared pieces for an expression evaluator: message templates and error codes for parse
 * and evaluation failures, parallel operator tables built once in the static initializer, a
 * numeric parser, and a helper that turns the first two entries of a parameter array into dates.
 * extractDateParams accepts each entry either as a java.util.Date or as a String that
 * SBUtils.dateStrToDate converts, and it reports bad input by throwing EElExprCalcError with the
 * function name filled into a template.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.system;

public final class SBExprEval
{
  public static final byte MaxPrecedence = (byte)100;

  public static final String SExpression = "Expression";
  public static final String SSemicolon = "Semicolon";
  public static final String SAssignment = "Assignment";
  public static final String SVariableOrFunction = "Variable or function";
  public static final String SUnexpectedEndOfExpression = "Unexpected end of expression";
  /**
   * Takes two arguments in order: what the parser wanted, then the text it actually met.
   */
  public static final String SExpected = "%s expected but \"%s\" found";
  public static final String SUnknownError = "Unknown error: %s";
  public static final String SCalcError = "Errror during evaluation of \"%s\" expression: %s";
  public static final String SConvertToBoolError = "Error during convertion of the result of evaluating the \"%s\" expression to boolean: %s";
  public static final String SConvertToNumbericError = "During conversion result of expression \"%s\" to numberic value occurred an error: %s";

  public static final String SIncompatibleTypes = "Incompatible types";
  public static final String SIvalidOperation = "Invalid operation: %s";

  public static final String SWrongParamCount = "Wrong number of parameters, passed to %s";
  public static final String SWrongParams = "Some of parameters, passed to %s, are not valid";

  /**
   * The two codes below are this facility value plus 1 and plus 2, e.g. 135168 + 2 = 135170 for
   * evaluation errors.
   */
  public static final int ERROR_FACILITY_EXPREVAL = 135168;
  public static final int SB_DC_ERROR_PARSING_ERROR = 135169;
  public static final int SB_DC_ERROR_EXEC_ERROR = 135170;

  /**
   * The four arrays are parallel: slot k of each describes the same operator, for k from 0 to 16.
   */
  static String[] Operators1;
  static String[] Operators2;
  static byte[] Precedences;
  static byte[] Operands;

  /**
   * Double.parseDouble throws NumberFormatException for non-numeric text and NullPointerException
   * for null, so there is no fallback value.
   */
  static final double strToNumber(String value)
  {
    return Double.parseDouble(value);
  }

  /**
   * Results come back through slot 0 of startDates and endDates, so both arrays need at least one
   * element; entries after the second are ignored.
   */
  static final void extractDateParams(Object[] params, String funcName, Date[] startDates, Date[] endDates) throws ClassNotFoundException
  {
    // Sizing treats a null params array as empty, so fewer than two entries lead to
    // SWrongParamCount.
    Object[] paramsLocal = new Object[params == null ? 0 : params.length];
    system.fpc_copy_shallow_array(params, paramsLocal, -1, -1);

    if (paramsLocal.length < 2)
      throw new EElExprCalcError(SWrongParamCount, funcName);

    // The test compares the exact runtime class, so an instance of a Date subclass is rejected
    // with SWrongParams, and a null entry fails earlier with NullPointerException from getClass.
    if (Class.forName("java.lang.String") != paramsLocal[0].getClass())
    {
      if (Class.forName("java.util.Date") != paramsLocal[0].getClass())
        throw new EElExprCalcError(SWrongParams, funcName);
      else {
        startDates[0] = (Date) paramsLocal[0];
      }
    }
    else {
      String str_FuncName = (String) paramsLocal[0];
      // The one-element array lets dateStrToDate write its date back; that value lands in
      // startDates[0] even when conversion fails, just before the throw.
      Date[] dateRef = {startDates[0]};
      boolean converted = SBUtils.dateStrToDate(str_FuncName, dateRef);
      startDates[0] = dateRef[0];
      if (!converted)
        throw new EElExprCalcError(SWrongParams, funcName);
    }

    if (Class.forName("java.lang.String") != paramsLocal[1].getClass())
    {
      if (Class.forName("java.util.Date") != paramsLocal[1].getClass())
        throw new EElExprCalcError(SWrongParams, funcName);
      else {
        endDates[0] = (Date) paramsLocal[1];
      }
    }
    else {
      String str_FuncName = (String) paramsLocal[1];
      Date[] dateRef = {endDates[0]};
      boolean converted = SBUtils.dateStrToDate(str_FuncName, dateRef);
      endDates[0] = dateRef[0];
      if (!converted)
        throw new EElExprCalcError(SWrongParams, funcName);
    }
    ;
  }

  private static final void finalizeImplicit()
  {
  }

  static
  {
    Operators1 = new String[17];
    system.fpc_initialize_array_unicodestring(Operators1, 0);
    Operators2 = new String[17];
    system.fpc_initialize_array_unicodestring(Operators2, 0);
    Precedences = new byte[17];
    Operands = new byte[17];
    // Indexes 9 and 11 both hold "-", so those two slots are told apart only by position.
    Operators1[0] = "==";
    Operators1[1] = "<>";
    Operators1[2] = ">=";
    Operators1[3] = "<=";
    Operators1[4] = ">";
    Operators1[5] = "<";
    Operators1[6] = "not";
    Operators1[7] = "and";
    Operators1[8] = "or";
    Operators1[9] = "-";
    Operators1[10] = "+";
    Operators1[11] = "-";
    Operators1[12] = "*";
    Operators1[13] = "/";
    Operators1[14] = "mod";
    Operators1[15] = ".";
    Operators1[16] = "";
    // Operators2 gives an alternative spelling for the same slot, such as "=" beside "==" at index
    // 0 and "%" beside "mod" at 14; an empty string marks a slot with no alternative.
    Operators2[0] = "=";
    Operators2[1] = "!=";
    Operators2[2] = "";
    Operators2[3] = "";
    Operators2[4] = "";
    Operators2[5] = "";
    Operators2[6] = "!";
    Operators2[7] = "&&";
    Operators2[8] = "||";
    Operators2[9] = "";
    Operators2[10] = "";
    Operators2[11] = "";
    Operators2[12] = "";
    Operators2[13] = "";
    Operators2[14] = "%";
    Operators2[15] = "";
    Operators2[16] = "";

    // Precedences and Operands get their values for all 17 slots from these runtime calls, not
    // from assignments in this file.
    system.fpc_tcon_shortint_array_from_string("", Precedences, 0, 17);
    system.fpc_tcon_byte_array_from_string("", Operands, 0, 17);
  }
}; /* SBExprEval */
