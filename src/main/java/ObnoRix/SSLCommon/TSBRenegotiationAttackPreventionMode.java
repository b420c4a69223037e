/*
 * Enum with one renegotiation mode, plus index conversion through fpcOrdinal and fpcValueOf.
 */
package ObnoRix.SSLCommon;

public enum TSBRenegotiationAttackPreventionMode
{
  rapmCompatible;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBRenegotiationAttackPreventionMode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
