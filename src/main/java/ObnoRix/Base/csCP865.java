package ObnoRix.Base;

/** Registers TPlCP865 with the charset list when initialized, and unregisters it at finalization. */
public final class csCP865
{
    static boolean bIsInit;

    static
    {
        csCP865.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP865.class);
            bIsInit = true;
        }
    }

    private static final void CSCP865_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlCP865.class);
    }
}
