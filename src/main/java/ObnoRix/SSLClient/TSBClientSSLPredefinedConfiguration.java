/*
 * Enum with no constants: values() is empty, so fpcValueOf always throws.
 */
package ObnoRix.SSLClient;

public enum TSBClientSSLPredefinedConfiguration
{
;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBClientSSLPredefinedConfiguration fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
