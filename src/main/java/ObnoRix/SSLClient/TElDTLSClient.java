/*
 * A client that runs the inherited TElSSLClient machinery in DTLS mode. Both constructors set
 * FUseDTLS, store 28 in FVersions and then call disableNonDTLSCipherSuites, so a new instance
 * starts with DTLS switched on. The datagram, data-size, split and timer accessors pass every call
 * straight to the superclass.
 */
package ObnoRix.SSLClient;

import org.freepascal.rtl.TObject;

public class TElDTLSClient extends TElSSLClient
{
    /**
     * Returns true whatever the state, so base-class code that asks this hook always sees that the
     * client needs a retransmission timer.
     */
    protected boolean retransmissionTimerNeeded()
    {
        return true;
    }

    public TElDTLSClient(TObject owner)
    {
        super(owner);
        FUseDTLS = true;
        FVersions = 28;
        // Runs last in construction, after the DTLS flag and version value are already set on the
        // inherited fields.
        disableNonDTLSCipherSuites();
    }

    public TElDTLSClient()
    {
        // The steps match the owner constructor, so a change to one must be copied to the other.
        super();
        FUseDTLS = true;
        FVersions = 28;
        disableNonDTLSCipherSuites();
    }

    public void Destroy()
    {
        super.Destroy();
    }

    public int getDatagramSize()
    {
        return super.getDatagramSize();
    }

    public void setDatagramSize(int Value)
    {
        super.setDatagramSize(Value);
    }

    public int getMaxDataSize()
    {
        return super.getMaxDataSize();
    }

    public boolean getSplitLongData()
    {
        return super.getSplitLongData();
    }

    public void setSplitLongData(boolean Value)
    {
        super.setSplitLongData(Value);
    }

    public boolean getUseRetransmissionTimer()
    {
        return super.getUseRetransmissionTimer();
    }

    public void setUseRetransmissionTimer(boolean Value)
    {
        super.setUseRetransmissionTimer(Value);
    }

    public int getTimerValue()
    {
        return super.getTimerValue();
    }

    public void setTimerValue(int Value)
    {
        super.setTimerValue(Value);
    }

    public boolean getAutoAdjustTimerValue()
    {
        return super.getAutoAdjustTimerValue();
    }

    public void setAutoAdjustTimerValue(boolean Value)
    {
        super.setAutoAdjustTimerValue(Value);
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
