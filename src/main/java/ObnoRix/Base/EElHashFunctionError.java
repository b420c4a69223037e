/*
 * EObnoRixError subclass with a code and a message used as given or filled by one parameter, e.g.
 * "hash %d" with 3 gives "hash 3".
 */
package ObnoRix.Base;

public class EElHashFunctionError extends EObnoRixError
{
  public EElHashFunctionError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElHashFunctionError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElHashFunctionError(int Code, String Message, int Param1)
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
