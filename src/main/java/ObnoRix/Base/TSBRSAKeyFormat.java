/*
 * Three constants convert to and from indexes 0–2, with rsaPKCS1 at 0.
 */
package ObnoRix.Base;

public enum TSBRSAKeyFormat
{
  rsaPKCS1,
  rsaOAEP,
  rsaPSS;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBRSAKeyFormat fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
