/*
 * Holds the outcome recorded for one certificate in a chain: the certificate, its validity, a
 * reason bitmask, a trusted flag and a continue flag, plus a list for a validation stack. The
 * values are set only at construction and are read through getters.
 */
package ObnoRix.Base;

public class TElX509ChainEntryValidationResult extends TSBBaseObject
{
    protected TElX509Certificate FCertificate;
    protected TSBCertificateValidity FValidity;
    protected int FReason;
    protected boolean FTrusted;
    protected boolean FDoContinue;
    /**
     * The full constructor creates this list empty and Destroy frees it; the getter hands out the
     * live list.
     */
    protected ArrayList FValidationStack;
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
    public TElX509ChainEntryValidationResult(TElX509Certificate certificate, TSBCertificateValidity validity, int reason, boolean trusted, boolean doContinue)
    {
        super();
        FCertificate = certificate;
        FValidity = validity;
        FReason = reason;
        FTrusted = trusted;
        FDoContinue = doContinue;
        FValidationStack = new ArrayList();
    }
    
    @Override public void Destroy()
    {
        Object[] tempVar = {FValidationStack};
        SBUtils.freeAndNil(tempVar);
        FValidationStack = (ArrayList) tempVar[0];
        super.Destroy();
    }
    
    /**
     * Leaves every field at its Java default, so the stack list is null for objects built this
     * way.
     */
    public TElX509ChainEntryValidationResult()
    {
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
    public TElX509Certificate getCertificate()
    {
        return FCertificate;
    }
    
    public boolean getDoContinue()
    {
        return FDoContinue;
    }
    
    public int getReason()
    {
        return FReason;
    }
    
    public boolean getTrusted()
    {
        return FTrusted;
    }
    
    public ArrayList getValidationStack()
    {
        return FValidationStack;
    }
    
    /**
     * Always returns the stored field; the cvOk start value is overwritten straight away.
     */
    public TSBCertificateValidity getValidity()
    {
        TSBCertificateValidity result = TSBCertificateValidity.cvOk;
        result = FValidity;
        return result;
    }
    
    
}
