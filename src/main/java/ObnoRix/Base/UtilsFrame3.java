package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Declares no fields, so an instance carries only what FpcBaseRecordType provides.
 */
final class UtilsFrame3 extends FpcBaseRecordType
{
  public UtilsFrame3()
  {
  }
}
