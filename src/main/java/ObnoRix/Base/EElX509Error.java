/*
 * EObnoRixError subclass storing a code with a message used as given or filled with one or two
 * strings, e.g. "%s/%s" with "a", "b" gives "a/b".
 */
package ObnoRix.Base;

public class EElX509Error extends EObnoRixError
{
  public EElX509Error(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElX509Error(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElX509Error(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
