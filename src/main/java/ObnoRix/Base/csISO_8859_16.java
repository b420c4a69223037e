package ObnoRix.Base;

/** Registers TPlISO_8859_16 with the charset list when initialized, and unregisters it at finalization. */
public final class csISO_8859_16
{
    static boolean bIsInit;

    static
    {
        csISO_8859_16.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlISO_8859_16.class);
            bIsInit = true;
        }
    }

    private static final void CSISO_8859_16_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlISO_8859_16.class);
    }
}
