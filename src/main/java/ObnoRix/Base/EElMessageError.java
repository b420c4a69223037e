/*
 * Takes a code and verbatim message, or two codes plus an integer filling the template: "at %d"
 * with 5 gives "at 5".
 */
package ObnoRix.Base;

public class EElMessageError extends EObnoRixError
{
  public EElMessageError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElMessageError(int Code, int SupplCode, String Message, int Param1)
  {
    super(Code, SupplCode, Message, Param1);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
