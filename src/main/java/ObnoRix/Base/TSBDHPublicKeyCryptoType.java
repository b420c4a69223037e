/*
 * A single crypto type, dhpktRaw at ordinal 0, the only index fpcValueOf accepts.
 */
package ObnoRix.Base;

public enum TSBDHPublicKeyCryptoType
{
  dhpktRaw;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDHPublicKeyCryptoType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
