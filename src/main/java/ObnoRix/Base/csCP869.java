package ObnoRix.Base;

/** Registers TPlCP869 with the charset list when initialized, and unregisters it at finalization. */
public final class csCP869
{
    static boolean bIsInit;

    static
    {
        csCP869.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP869.class);
            bIsInit = true;
        }
    }

    private static final void CSCP869_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlCP869.class);
    }
}
