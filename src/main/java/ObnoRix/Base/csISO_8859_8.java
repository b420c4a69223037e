package ObnoRix.Base;

/** Registers TPlISO_8859_8 with the charset list when initialized, and unregisters it at finalization. */
public final class csISO_8859_8
{
    static boolean bIsInit;

    static
    {
        csISO_8859_8.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlISO_8859_8.class);
            bIsInit = true;
        }
    }

    private static final void CSISO_8859_8_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlISO_8859_8.class);
    }
}
