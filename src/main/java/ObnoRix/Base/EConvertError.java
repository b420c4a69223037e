/*
 * A checked exception: callers must catch or declare it. Each constructor passes its message and
 * cause straight to Exception.
 */
package ObnoRix.Base;

public class EConvertError extends Exception
{
  public EConvertError()
  {
    super();
  }

  public EConvertError(String message)
  {
    super(message);
  }

  public EConvertError(String message, Throwable throwable)
  {
    super(message, throwable);
  }

  public EConvertError(Throwable throwable)
  {
    super(throwable);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
