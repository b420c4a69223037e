/*
 * EElHashFunctionError subclass exposing only the one-parameter formatting constructors, so its
 * template receives a string or integer, e.g. "no %s" with "x" gives "no x".
 */
package ObnoRix.Base;

public class EElHashFunctionUnsupportedError extends EElHashFunctionError
{
  public EElHashFunctionUnsupportedError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElHashFunctionUnsupportedError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
