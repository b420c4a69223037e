package ObnoRix.SSLClient;

/**
 * Unit of the simple SSL client: the transport failure report shared by its send and receive paths.
 */
public final class SBSimpleSSL
{
    /** Ends the current operation: the transport reported the error code, or closed (0). */
    public static void reportConnectionLoss(int errorCode)
    {
        throw new EElSSLClientConnectionLostError(errorCode, 0, "Connection lost due to error %d");
    }
}
