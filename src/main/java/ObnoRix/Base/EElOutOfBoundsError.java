/*
 * EObnoRixError subclass whose code-carrying constructors fill the template with two or three
 * integers: "%d not in 0..%d" with 9, 4.
 */
package ObnoRix.Base;

public class EElOutOfBoundsError extends EObnoRixError
{
  public EElOutOfBoundsError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElOutOfBoundsError(int Code, String Message, int Param1, int Param2, int Param3)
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
