/*
 * A further exception type beneath EElASN1Error, so handlers for EElASN1Error or EObnoRixError
 * also catch it, while a handler for this type catches nothing broader. It declares the same 23
 * constructor signatures as its parent and passes each call's arguments to the matching one
 * unchanged, adding no fields or behavior. In one try statement, a catch clause for it must come
 * before one for EElASN1Error, or the compiler rejects it as unreachable.
 */
package ObnoRix.Base;

public class EElASN1PathError extends EElASN1Error
{
  public EElASN1PathError()
  {
    super();
  }

  /**
   * As in the parent, (int, int, String) and (int, String, int) are distinct overloads, and the
   * int's place relative to pMsg decides which one runs.
   */
  public EElASN1PathError(int pErrorClass, int pErrorCode, String pMsg)
  {
    super(pErrorClass, pErrorCode, pMsg);
  }

  public EElASN1PathError(int pErrorClass, int pErrorCode, String pMsg, int pErrorParam)
  {
    super(pErrorClass, pErrorCode, pMsg, pErrorParam);
  }

  public EElASN1PathError(int pErrorClass, int pErrorCode, String pMsg, int pErrorParam1, int pErrorParam2)
  {
    super(pErrorClass, pErrorCode, pMsg, pErrorParam1, pErrorParam2);
  }

  public EElASN1PathError(int pErrorClass, int pErrorCode, String pMsg, int pErrorParam, String pNativeMsg)
  {
    super(pErrorClass, pErrorCode, pMsg, pErrorParam, pNativeMsg);
  }

  public EElASN1PathError(int pErrorClass, int pErrorCode, String pMsg, String pParam)
  {
    super(pErrorClass, pErrorCode, pMsg, pParam);
  }

  public EElASN1PathError(int pErrorClass, int pErrorCode, String pMsg, String pParam1, String pParam2)
  {
    super(pErrorClass, pErrorCode, pMsg, pParam1, pParam2);
  }

  public EElASN1PathError(int pErrorClass, String pNativeMsg)
  {
    super(pErrorClass, pNativeMsg);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, int pErrorCode)
  {
    super(pErrorClass, pMsg, pErrorCode);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, int pErrorCode, int pErrorParam)
  {
    super(pErrorClass, pMsg, pErrorCode, pErrorParam);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, int pErrorCode, int pErrorParam1, int pErrorParam2)
  {
    super(pErrorClass, pMsg, pErrorCode, pErrorParam1, pErrorParam2);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, int pErrorCode, int pErrorParam1, int pErrorParam2, int pErrorParam3)
  {
    super(pErrorClass, pMsg, pErrorCode, pErrorParam1, pErrorParam2, pErrorParam3);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, int pErrorCode, String pNativeMsg)
  {
    super(pErrorClass, pMsg, pErrorCode, pNativeMsg);
  }

  /**
   * Accepts only an Exception as the cause; the Throwable overloads further down accept any
   * Throwable.
   */
  public EElASN1PathError(int pErrorClass, String pMsg, Exception pException)
  {
    super(pErrorClass, pMsg, pException);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, String pMsgParam)
  {
    super(pErrorClass, pMsg, pMsgParam);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, String pMsgParam, int pErrorParam)
  {
    super(pErrorClass, pMsg, pMsgParam, pErrorParam);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, String pMsgParam, int pErrorParam1, int pErrorParam2)
  {
    super(pErrorClass, pMsg, pMsgParam, pErrorParam1, pErrorParam2);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, String pMsgParam, String pNativeMsg)
  {
    super(pErrorClass, pMsg, pMsgParam, pNativeMsg);
  }

  public EElASN1PathError(int pErrorClass, String pMsg, boolean pDummy)
  {
    super(pErrorClass, pMsg, pDummy);
  }

  public EElASN1PathError(String pMsg)
  {
    super(pMsg);
  }

  public EElASN1PathError(String pMsg, Throwable pParent)
  {
    super(pMsg, pParent);
  }

  /**
   * A null second argument needs a cast, since it fits both this and the (String, Throwable)
   * overload.
   */
  public EElASN1PathError(String pMsg, Object[] pParams)
  {
    super(pMsg, pParams);
  }

  public EElASN1PathError(Throwable pParent)
  {
    super(pParent);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs the empty helper when the class loads.
   */
  static
  {
    fpc_init_typed_consts_helper();
  }
}
