package ObnoRix.Base;

/** Registers TPlMacThai with the charset list when initialized, and unregisters it at finalization. */
public final class csMacThai
{
    static boolean bIsInit;

    static
    {
        csMacThai.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacThai.class);
            bIsInit = true;
        }
    }

    private static final void CSMACTHAI_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacThai.class);
    }
}
