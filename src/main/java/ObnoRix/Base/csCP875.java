package ObnoRix.Base;

/** Registers TPlCP875 with the charset list when initialized, and unregisters it at finalization. */
public final class csCP875
{
    static boolean bIsInit;

    static
    {
        csCP875.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP875.class);
            bIsInit = true;
        }
    }

    private static final void CSCP875_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlCP875.class);
    }
}
