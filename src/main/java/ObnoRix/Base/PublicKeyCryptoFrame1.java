package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Declares no fields, so an instance carries only what FpcBaseRecordType provides.
 */
final class PublicKeyCryptoFrame1 extends FpcBaseRecordType
{
  public PublicKeyCryptoFrame1()
  {
  }
}
