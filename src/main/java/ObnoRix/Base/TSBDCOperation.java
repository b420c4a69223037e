/*
 * Three operations, dcUnknown 0, dcRawSign 1, dcPKCS7Sign 2, by declaration order.
 */
package ObnoRix.Base;

public enum TSBDCOperation
{
  dcUnknown,
  dcRawSign,
  dcPKCS7Sign;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDCOperation fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
