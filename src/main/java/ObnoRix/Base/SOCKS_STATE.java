package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Frame of TElSocket.socksAccept, shared with its nested routines: the socket, the time allowed,
 * the last error and the authentication methods the client offered.
 */
public final class SOCKS_STATE extends FpcBaseRecordType
{
    public TElSocket self;
    public int Timeout;
    public int Err;
    public int hiddenErr;
    public int[] AuthMethods = new int[0];
    public int[] hiddenAuthMethods = new int[0];
}
