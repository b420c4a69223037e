/*
 * Single-constant enumeration; fpcValueOf returns DUMMY_ERROR for 0 and throws
 * ArrayIndexOutOfBoundsException otherwise.
 */
package ObnoRix.Base;

public enum ELzmaDummy
{
  DUMMY_ERROR;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static ELzmaDummy fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
