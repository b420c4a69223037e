/*
 * Declares no constants, so values() is empty and every fpcValueOf call throws.
 */
package ObnoRix.Base;

public enum TSSRPPrimeLen
{
;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSSRPPrimeLen fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
