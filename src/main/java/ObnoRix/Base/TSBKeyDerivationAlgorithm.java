/*
 * Three algorithms: kdaPKCS5v2 0, kdaBCrypt 1, kdaSCrypt 2, by declaration order.
 */
package ObnoRix.Base;

public enum TSBKeyDerivationAlgorithm
{
  kdaPKCS5v2,
  kdaBCrypt,
  kdaSCrypt;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBKeyDerivationAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
