package ObnoRix.Base;

/** Registers TPlCP866 with the charset list when initialized, and unregisters it at finalization. */
public final class csCP866
{
    static boolean bIsInit;

    static
    {
        csCP866.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP866.class);
            bIsInit = true;
        }
    }

    private static final void CSCP866_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlCP866.class);
    }
}
