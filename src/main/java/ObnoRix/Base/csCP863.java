package ObnoRix.Base;

/** Registers TPlCP863 with the charset list when initialized, and unregisters it at finalization. */
public final class csCP863
{
    static boolean bIsInit;

    static
    {
        csCP863.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP863.class);
            bIsInit = true;
        }
    }

    private static final void CSCP863_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlCP863.class);
    }
}
