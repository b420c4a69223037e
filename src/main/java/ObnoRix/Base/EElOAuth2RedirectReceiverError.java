/*
 * Subclass of EElOAuth2Error exposing five of its parent's constructors, each forwarding its
 * arguments unchanged.
 */
package ObnoRix.Base;

public class EElOAuth2RedirectReceiverError extends EElOAuth2Error
{
  public EElOAuth2RedirectReceiverError(String Message)
  {
    super(Message);
  }

  public EElOAuth2RedirectReceiverError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElOAuth2RedirectReceiverError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  /**
   * Sets both codes; for example (1, 2, "port %d", 80) gives message "port 80", error code 1 and
   * supplementary code 2.
   */
  public EElOAuth2RedirectReceiverError(int Code, int SupplCode, String Message, int Param1)
  {
    super(Code, SupplCode, Message, Param1);
  }

  public EElOAuth2RedirectReceiverError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
