/*
 * Four value kinds, jsonNull 0 through jsonNumber 3, by declaration order.
 */
package ObnoRix.Base;

public enum TSBJsonType
{
  jsonNull,
  jsonBoolean,
  jsonString,
  jsonNumber;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJsonType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
