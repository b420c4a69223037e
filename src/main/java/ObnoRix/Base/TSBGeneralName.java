/*
 * Ten name forms at ordinals 0..9; gnUnknown is 8, and gnPermanentIdentifier follows it at 9.
 */
package ObnoRix.Base;

public enum TSBGeneralName
{
  gnRFC822Name,
  gnDNSName,
  gnDirectoryName,
  gnEdiPartyName,
  gnUniformResourceIdentifier,
  gnIPAddress,
  gnRegisteredID,
  gnOtherName,
  gnUnknown,
  gnPermanentIdentifier;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBGeneralName fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
