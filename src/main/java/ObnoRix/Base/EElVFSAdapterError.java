/*
 * Either a plain message with code 0, or a code and an integer filling the template: "mode %d"
 * with 2 gives "mode 2".
 */
package ObnoRix.Base;

public class EElVFSAdapterError extends EObnoRixError
{
  public EElVFSAdapterError(String Message)
  {
    super(Message);
  }

  public EElVFSAdapterError(int Code, String Message, int Param1)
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
