/*
 * Makes TElCustomSimpleSSLClient operations public. startTLS, stopTLS and setUseInternalSocket
 * forward to the superclass, while getUseInternalSocket reads the FUseInternalSocket field
 * directly.
 */
package ObnoRix.SSLClient;

public class TElSimpleSSLClient extends TElCustomSimpleSSLClient
{
    public void startTLS()
    {
        super.startTLS();
    }

    public void stopTLS(boolean hard)
    {
        super.stopTLS(hard);
    }

    public boolean getUseInternalSocket()
    {
        return FUseInternalSocket;
    }

    public void setUseInternalSocket(boolean newValue)
    {
        super.setUseInternalSocket(newValue);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
