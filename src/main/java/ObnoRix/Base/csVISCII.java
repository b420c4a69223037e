package ObnoRix.Base;

/** Registers TPlVISCII with the charset list when initialized, and unregisters it at finalization. */
public final class csVISCII
{
    static boolean bIsInit;

    static
    {
        csVISCII.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlVISCII.class);
            bIsInit = true;
        }
    }

    private static final void CSVISCII_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlVISCII.class);
    }
}
