package ObnoRix.Base;

/** Registers TPlCP864 with the charset list when initialized, and unregisters it at finalization. */
public final class csCP864
{
    static boolean bIsInit;

    static
    {
        csCP864.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP864.class);
            bIsInit = true;
        }
    }

    private static final void CSCP864_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlCP864.class);
    }
}
