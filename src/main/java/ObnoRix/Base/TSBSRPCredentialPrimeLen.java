/*
 * Declares no constants, so values() is empty and fpcValueOf throws for every index.
 */
package ObnoRix.Base;

public enum TSBSRPCredentialPrimeLen
{
;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSRPCredentialPrimeLen fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
