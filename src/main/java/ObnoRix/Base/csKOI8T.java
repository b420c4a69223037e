package ObnoRix.Base;

/** Registers TPlKOI8T with the charset list when initialized, and unregisters it at finalization. */
public final class csKOI8T
{
    static boolean bIsInit;

    static
    {
        csKOI8T.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlKOI8T.class);
            bIsInit = true;
        }
    }

    private static final void CSKOI8T_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlKOI8T.class);
    }
}
