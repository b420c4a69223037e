package ObnoRix.Base;

/** Registers TPlMacGaelic with the charset list when initialized, and unregisters it at finalization. */
public final class csMacGaelic
{
    static boolean bIsInit;

    static
    {
        csMacGaelic.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacGaelic.class);
            bIsInit = true;
        }
    }

    private static final void CSMACGAELIC_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacGaelic.class);
    }
}
