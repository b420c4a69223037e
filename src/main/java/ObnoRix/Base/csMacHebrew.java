package ObnoRix.Base;

/** Registers TPlMacHebrew with the charset list when initialized, and unregisters it at finalization. */
public final class csMacHebrew
{
    static boolean bIsInit;

    static
    {
        csMacHebrew.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacHebrew.class);
            bIsInit = true;
        }
    }

    private static final void CSMACHEBREW_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacHebrew.class);
    }
}
