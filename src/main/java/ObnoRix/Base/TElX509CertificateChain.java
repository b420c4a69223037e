package ObnoRix.Base;

/**
 * An ordered list of certificates, the end-entity certificate first and each following one the
 * issuer of the one before. Added certificates are kept as references, or as clones (with their
 * private keys) when CloneCertificates is set; clones are owned and freed with the chain.
 */
public class TElX509CertificateChain extends TSBBaseObject
{
    protected ArrayList FCertificates;
    protected boolean FCloneCertificates;

    public TElX509CertificateChain(TSBBaseObject owner)
    {
        super();
        FCertificates = new ArrayList();
        FCloneCertificates = false;
    }

    @Override
    public void Destroy()
    {
        clear();
        super.Destroy();
    }

    public final void clear()
    {
        if (FCloneCertificates)
        {
            for (int i = 0; i < FCertificates.getCount(); i++)
                ((TElX509Certificate)FCertificates.getItem(i)).Free();
        }
        FCertificates.clear();
    }

    /**
     * Returns the index the certificate got.
     */
    protected final int doAdd(TElX509Certificate cert)
    {
        TElX509Certificate item = cert;
        if (FCloneCertificates)
        {
            item = new TElX509Certificate(null);
            cert.clone(item, true);
        }
        item.setChain(this);
        return FCertificates.add_2(item);
    }

    /**
     * An out-of-range index gives null.
     */
    public final TElX509Certificate getCertificate(int index)
    {
        if (index < 0 || index >= FCertificates.getCount())
            return null;
        return (TElX509Certificate)FCertificates.getItem(index);
    }

    public final int getCount()
    {
        return FCertificates.getCount();
    }

    public final boolean getCloneCertificates()
    {
        return FCloneCertificates;
    }

    public final void setCloneCertificates(boolean value)
    {
        FCloneCertificates = value;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
}
