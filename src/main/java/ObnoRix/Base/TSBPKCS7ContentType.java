/*
 * Eleven content types at 0..10, ctData 0 and ctUnknown last at 10; fpcValueOf(9) gives
 * ctAuthEnvelopedData.
 */
package ObnoRix.Base;

public enum TSBPKCS7ContentType
{
  ctData,
  ctSignedData,
  ctEnvelopedData,
  ctSignedAndEnvelopedData,
  ctDigestedData,
  ctEncryptedData,
  ctAuthenticatedData,
  ctCompressedData,
  ctTimestampedData,
  ctAuthEnvelopedData,
  ctUnknown;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPKCS7ContentType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
