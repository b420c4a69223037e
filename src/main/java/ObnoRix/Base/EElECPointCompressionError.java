/*
 * Defines an exception type two levels below EObnoRixError, by way of EElECError, so a catch of
 * either ancestor receives it. Each constructor passes its arguments unchanged to the EElECError
 * constructor with the same parameter list, and that constructor in turn passes them unchanged to
 * EObnoRixError. The path adds nothing, so the top-level parent receives exactly what the caller
 * supplied. The class keeps no fields.
 */
package ObnoRix.Base;

public class EElECPointCompressionError extends EElECError
{
  public EElECPointCompressionError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElECPointCompressionError(int Code, int Param, String Message)
  {
    super(Code, Param, Message);
  }

  public EElECPointCompressionError(int Code, int Param, String Message, String Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElECPointCompressionError(int Code, int Param, String Message, int Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElECPointCompressionError(int Code, int Param, String Message, int Param1, int Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElECPointCompressionError(int Code, int Param, String Message, String Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElECPointCompressionError(int Code, int Param, String Message, int Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  /**
   * Trace: new EElECPointCompressionError(12, "m", e) goes to EElECError(12, "m", e) and then to
   * EObnoRixError(12, "m", e). This holds only when e is statically an Exception.
   */
  public EElECPointCompressionError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElECPointCompressionError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElECPointCompressionError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElECPointCompressionError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECPointCompressionError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECPointCompressionError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECPointCompressionError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECPointCompressionError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElECPointCompressionError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  /**
   * The four ints after Message travel in the order given through both hops, so swapping any two
   * of them at a call site still compiles.
   */
  public EElECPointCompressionError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  public EElECPointCompressionError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  public EElECPointCompressionError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElECPointCompressionError(String Message)
  {
    super(Message);
  }

  /**
   * Args goes up the chain as one array reference. A bare null second argument does not compile,
   * because the (String, Throwable) form also accepts it.
   */
  public EElECPointCompressionError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElECPointCompressionError(Throwable InnerException)
  {
    super(InnerException);
  }

  public EElECPointCompressionError()
  {
    super();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Initialising this class first initialises EElECError and its ancestors, whose static block
   * calls that class's own empty helper. This block then calls the empty helper declared here.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }
}
