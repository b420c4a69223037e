package ObnoRix.Base;

/** Registers TPlNextStep with the charset list when initialized, and unregisters it at finalization. */
public final class csNextStep
{
    static boolean bIsInit;

    static
    {
        csNextStep.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlNextStep.class);
            bIsInit = true;
        }
    }

    private static final void CSNEXTSTEP_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlNextStep.class);
    }
}
