/*
 * Base RuntimeException for the package, so neither it nor any subclass needs a throws clause.
 * Parameterised constructors build the message with String.format and chain to the (Code, Message)
 * or (Code, SupplCode, Message) constructor, which, with the (Code, Message, InnerException) one,
 * are the only places the codes are stored; getErrorCode and getSupplErrorCode read them back.
 */
package ObnoRix.Base;

/**
 * Root of the library's exceptions. An error carries a code and, where the caller gives one, a
 * supplementary code; the message is the caller's template filled with the parameters that follow
 * it (Format style), and is used as given when no parameters follow.
 */
public class EObnoRixError extends RuntimeException
{
  /**
   * Stays 0 when a constructor without a Code argument is used.
   */
  protected int FErrorCode;
  /**
   * Set only through the constructors taking SupplCode; 0 otherwise.
   */
  protected int FSupplErrorCode;

  public EObnoRixError()
  {
    super();
  }

  public EObnoRixError(String Message)
  {
    super(Message);
  }

  public EObnoRixError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  /**
   * String.format throws MissingFormatArgumentException when the template asks for more values
   * than Args holds, and ignores surplus ones.
   */
  public EObnoRixError(String Message, Object[] Args)
  {
    super(String.format(Message, Args));
  }

  public EObnoRixError(Throwable InnerException)
  {
    super(InnerException);
  }

  public EObnoRixError(int Code, String Message)
  {
    super(Message);
    FErrorCode = Code;
  }

  public EObnoRixError(int Code, String Message, Exception InnerException)
  {
    super(Message, InnerException);
    FErrorCode = Code;
  }

  public EObnoRixError(int Code, String Message, String Param1)
  {
    this(Code, String.format(Message, Param1));
  }

  /**
   * Chaining through this(Code, ...) keeps code storage in one constructor; e.g. Code 7, "size
   * %d", 12 gives message "size 12" and error code 7.
   */
  public EObnoRixError(int Code, String Message, int Param1)
  {
    this(Code, String.format(Message, Param1));
  }

  public EObnoRixError(int Code, String Message, boolean Param1)
  {
    this(Code, String.format(Message, Param1));
  }

  public EObnoRixError(int Code, String Message, int Param1, int Param2)
  {
    this(Code, String.format(Message, Param1, Param2));
  }

  public EObnoRixError(int Code, String Message, String Param1, String Param2)
  {
    this(Code, String.format(Message, Param1, Param2));
  }

  public EObnoRixError(int Code, String Message, int Param1, String Param2)
  {
    this(Code, String.format(Message, Param1, Param2));
  }

  public EObnoRixError(int Code, String Message, String Param1, int Param2)
  {
    this(Code, String.format(Message, Param1, Param2));
  }

  public EObnoRixError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    this(Code, String.format(Message, Param1, Param2, Param3));
  }

  public EObnoRixError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    this(Code, String.format(Message, Param1, Param2, Param3));
  }

  public EObnoRixError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    this(Code, String.format(Message, Param1, Param2, Param3, Param4));
  }

  /**
   * Message is stored verbatim here; the SupplCode overloads below format first, e.g. (4, 9, "bad
   * %s", "tag") gives "bad tag" with codes 4 and 9.
   */
  public EObnoRixError(int Code, int SupplCode, String Message)
  {
    super(Message);
    FErrorCode = Code;
    FSupplErrorCode = SupplCode;
  }

  public EObnoRixError(int Code, int SupplCode, String Message, String Param1)
  {
    this(Code, SupplCode, String.format(Message, Param1));
  }

  public EObnoRixError(int Code, int SupplCode, String Message, int Param1)
  {
    this(Code, SupplCode, String.format(Message, Param1));
  }

  public EObnoRixError(int Code, int SupplCode, String Message, int Param1, int Param2)
  {
    this(Code, SupplCode, String.format(Message, Param1, Param2));
  }

  public EObnoRixError(int Code, int SupplCode, String Message, String Param1, String Param2)
  {
    this(Code, SupplCode, String.format(Message, Param1, Param2));
  }

  public EObnoRixError(int Code, int SupplCode, String Message, int Param1, String Param2)
  {
    this(Code, SupplCode, String.format(Message, Param1, Param2));
  }

  public int getErrorCode()
  {
    return FErrorCode;
  }

  public int getSupplErrorCode()
  {
    return FSupplErrorCode;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Calls the helper, whose body is empty, so loading the class runs no other setup.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
}
