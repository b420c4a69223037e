/*
 * Enum of bulk encryption algorithms, index 0 being the null one; fpcOrdinal returns the index and
 * fpcValueOf maps it back, throwing ArrayIndexOutOfBoundsException outside 0 to 15.
 */
package ObnoRix.SSLCommon;

public enum TSBEncryptAlgorithm
{
  eaNULL,
  eaRC4,
  eaRC2,
  eaDES,
  ea3DES,
  eaIDEA,
  eaAES128,
  eaAES256,
  eaCamellia128,
  eaCamellia256,
  eaSeed,
  eaAES128GCM,
  eaAES256GCM,
  eaCamellia128GCM,
  eaCamellia256GCM,
  eaChaCha20Poly1305;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBEncryptAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
