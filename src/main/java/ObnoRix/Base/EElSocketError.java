/*
 * EObnoRixError subclass taking a message alone, a code with verbatim message, or a template
 * filled by an integer and optional string: "error %d: %s" with 5, "reset".
 */
package ObnoRix.Base;

public class EElSocketError extends EObnoRixError
{
  public EElSocketError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElSocketError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElSocketError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElSocketError(String Message)
  {
    super(Message);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
