package ObnoRix.Base;

/** Registers TPlGEOSTD8 with the charset list when initialized, and unregisters it at finalization. */
public final class csGEOSTD8
{
    static boolean bIsInit;

    static
    {
        csGEOSTD8.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlGEOSTD8.class);
            bIsInit = true;
        }
    }

    private static final void CSGEOSTD8_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlGEOSTD8.class);
    }
}
