package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Holds a single TElSocket reference named self, which is null until assigned.
 */
final class SocketState extends FpcBaseRecordType
{
  public TElSocket self;

  public SocketState()
  {
  }
}
