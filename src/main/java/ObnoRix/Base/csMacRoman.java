package ObnoRix.Base;

/** Registers TPlMacRoman with the charset list when initialized, and unregisters it at finalization. */
public final class csMacRoman
{
    static boolean bIsInit;

    static
    {
        csMacRoman.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacRoman.class);
            bIsInit = true;
        }
    }

    private static final void CSMACROMAN_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacRoman.class);
    }
}
