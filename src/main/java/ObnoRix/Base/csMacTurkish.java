package ObnoRix.Base;

/** Registers TPlMacTurkish with the charset list when initialized, and unregisters it at finalization. */
public final class csMacTurkish
{
    static boolean bIsInit;

    static
    {
        csMacTurkish.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacTurkish.class);
            bIsInit = true;
        }
    }

    private static final void CSMACTURKISH_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacTurkish.class);
    }
}
