/*
 * Six operations at ordinals 0..5; pkoSign is 2 and pkoVerify 4, so fpcValueOf(4) returns
 * pkoVerify.
 */
package ObnoRix.Base;

public enum TSBBuiltInPublicKeyOperation
{
  pkoEncrypt,
  pkoDecrypt,
  pkoSign,
  pkoSignDetached,
  pkoVerify,
  pkoVerifyDetached;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInPublicKeyOperation fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
