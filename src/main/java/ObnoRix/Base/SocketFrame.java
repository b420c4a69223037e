package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Declares no fields, so an instance carries only what FpcBaseRecordType provides.
 */
final class SocketFrame extends FpcBaseRecordType
{
  public SocketFrame()
  {
  }
}
