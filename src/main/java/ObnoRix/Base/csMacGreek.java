package ObnoRix.Base;

/** Registers TPlMacGreek with the charset list when initialized, and unregisters it at finalization. */
public final class csMacGreek
{
    static boolean bIsInit;

    static
    {
        csMacGreek.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacGreek.class);
            bIsInit = true;
        }
    }

    private static final void CSMACGREEK_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacGreek.class);
    }
}
