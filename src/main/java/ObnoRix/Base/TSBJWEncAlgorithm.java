/*
 * Six algorithms at 0..5: the three CBC_HS entries take 0..2, the three GCM entries 3..5.
 */
package ObnoRix.Base;

public enum TSBJWEncAlgorithm
{
  jwealA128CBC_HS256,
  jwealA192CBC_HS384,
  jwealA256CBC_HS512,
  jwealA128GCM,
  jwealA192GCM,
  jwealA256GCM;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWEncAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
