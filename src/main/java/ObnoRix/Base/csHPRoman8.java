package ObnoRix.Base;

/** Registers TPlHPRoman8 with the charset list when initialized, and unregisters it at finalization. */
public final class csHPRoman8
{
    static boolean bIsInit;

    static
    {
        csHPRoman8.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlHPRoman8.class);
            bIsInit = true;
        }
    }

    private static final void CSHPROMAN8_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlHPRoman8.class);
    }
}
