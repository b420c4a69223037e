package ObnoRix.Base;

/** Registers TPlCP874 with the charset list when initialized, and unregisters it at finalization. */
public final class csCP874
{
    static boolean bIsInit;

    static
    {
        csCP874.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP874.class);
            bIsInit = true;
        }
    }

    private static final void CSCP874_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlCP874.class);
    }
}
