package ObnoRix.Base;

/** Registers TPlISO_8859_5 with the charset list when initialized, and unregisters it at finalization. */
public final class csISO_8859_5
{
    static boolean bIsInit;

    static
    {
        csISO_8859_5.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlISO_8859_5.class);
            bIsInit = true;
        }
    }

    private static final void CSISO_8859_5_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlISO_8859_5.class);
    }
}
