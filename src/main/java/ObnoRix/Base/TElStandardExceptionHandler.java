/*
 * Decides which exceptions count as handled: the result is true only when the exception is an
 * instance of one of the six listed types, subclasses included.
 */
package ObnoRix.Base;

public class TElStandardExceptionHandler extends TElCustomExceptionHandler
{


  public boolean handleException(Exception AException)
  {
    boolean Result;
    // Any other exception type, including other runtime exceptions, yields false.
    Result = ( AException instanceof SecurityException) || (AException  instanceof NullPointerException) || (AException  instanceof IndexOutOfBoundsException) || (AException  instanceof ArithmeticException) || (AException  instanceof EElNonCatchableError) || (AException  instanceof EElLicenseError);
    return Result;
  }

  static 
  {
    fpc_init_typed_consts_helper();
  }

  public static void fpc_init_typed_consts_helper() {
  }
}
