/*
 * Three constants convert to and from indexes 0–2; fpcValueOf throws outside that range.
 */
package ObnoRix.Base;

public enum TSBPoly1305Mode
{
  pmDefault,
  pmSSL,
  pmOpenSSH;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBPoly1305Mode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
