package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * A field-only record. AuthMethods and Err have outer-prefixed twins; self and Timeout have none,
 * and Timeout starts at 0.
 */
final class SocketAuthState extends FpcBaseRecordType
{
  public int[] outerAuthMethods;
  public int outerErr;
  public TElSocket self;
  public int[] AuthMethods;
  public int Err;
  public int Timeout;

  public SocketAuthState()
  {
  }
}
