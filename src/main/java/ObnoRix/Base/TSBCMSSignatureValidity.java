/*
 * Four validity results at 0..3, csvValid 0 and csvGeneralFailure 3; declaration order fixes the
 * ordinals.
 */
package ObnoRix.Base;

public enum TSBCMSSignatureValidity
{
  csvValid,
  csvInvalid,
  csvSignerNotFound,
  csvGeneralFailure;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCMSSignatureValidity fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
