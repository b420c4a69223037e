/*
 * Single constant csvsSmart at index 0; fpcValueOf(0) returns it and any other index throws.
 */
package ObnoRix.Base;

public enum TSBX509CrossCertificationValidationStrategy
{
  csvsSmart;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBX509CrossCertificationValidationStrategy fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
