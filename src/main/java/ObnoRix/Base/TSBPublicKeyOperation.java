/*
 * Seven constants convert to and from indexes 0–6; reordering them changes what each index decodes
 * to.
 */
package ObnoRix.Base;

public enum TSBPublicKeyOperation
{
  pkoEncrypt,
  pkoDecrypt,
  pkoSign,
  pkoSignDetached,
  pkoVerify,
  pkoVerifyDetached,
  pkoDecryptKey;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPublicKeyOperation fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
