package ObnoRix.Base;

/** Registers TPlISO_8859_6 with the charset list when initialized, and unregisters it at finalization. */
public final class csISO_8859_6
{
    static boolean bIsInit;

    static
    {
        csISO_8859_6.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlISO_8859_6.class);
            bIsInit = true;
        }
    }

    private static final void CSISO_8859_6_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlISO_8859_6.class);
    }
}
