/*
 * A single mode, so fpcValueOf accepts only 0 and throws otherwise.
 */
package ObnoRix.Base;

public enum TSBCRLObjectFactoryMode
{
  cofmDefault;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCRLObjectFactoryMode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
