/*
 * Gives callers an exception type of their own in the EObnoRixError tree, so a catch clause can
 * single out this case while a catch of EObnoRixError still receives it. The compiler picks the
 * constructor from the order and static types of the arguments. For example, new
 * EElDictionaryError(5, "m", 3) binds Code=5 and Param1=3, while new EElDictionaryError(5, 3, "m")
 * binds Code=5 and Param=3 and has no Param1.
 */
package ObnoRix.Base;

/**
 * Adds no fields or behaviour; each constructor passes its arguments unchanged to the
 * EObnoRixError overload of the same shape.
 */
public class EElDictionaryError extends EObnoRixError
{
  public EElDictionaryError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElDictionaryError(int Code, int Param, String Message)
  {
    super(Code, Param, Message);
  }

  public EElDictionaryError(int Code, int Param, String Message, String Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElDictionaryError(int Code, int Param, String Message, int Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElDictionaryError(int Code, int Param, String Message, int Param1, int Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElDictionaryError(int Code, int Param, String Message, String Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElDictionaryError(int Code, int Param, String Message, int Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  /**
   * The cause is typed Exception, not Throwable. A cause known only as Throwable fits no overload
   * that also takes a code, so it must go through the (String, Throwable) or (Throwable) forms,
   * which take no code.
   */
  public EElDictionaryError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElDictionaryError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElDictionaryError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElDictionaryError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElDictionaryError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElDictionaryError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElDictionaryError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElDictionaryError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElDictionaryError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElDictionaryError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  public EElDictionaryError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  /**
   * A literal null as the second argument does not compile here, because this overload and the
   * (String, Object[]) overload both accept it and neither is more specific. Cast the null to
   * choose one.
   */
  public EElDictionaryError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElDictionaryError(String Message)
  {
    super(Message);
  }

  /**
   * Args is handed on as a single array reference, and the parent decides how its elements are
   * used with Message.
   */
  public EElDictionaryError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElDictionaryError(Throwable InnerException)
  {
    super(InnerException);
  }

  public EElDictionaryError()
  {
    super();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once when the class is first initialised. The helper's body is empty, so loading the
   * class sets no state.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }
}
