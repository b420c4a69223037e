/*
 * Single constant at index 0; any other index makes fpcValueOf throw.
 */
package ObnoRix.Base;

public enum TSBSASLSecurityLevel
{
  saslAuthOnly;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSASLSecurityLevel fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
