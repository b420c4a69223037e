package ObnoRix.Base;

/** Registers TPlCP862 with the charset list when initialized, and unregisters it at finalization. */
public final class csCP862
{
    static boolean bIsInit;

    static
    {
        csCP862.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP862.class);
            bIsInit = true;
        }
    }

    private static final void CSCP862_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlCP862.class);
    }
}
