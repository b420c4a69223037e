package ObnoRix.Base;

/** Registers TPlKOI8R with the charset list when initialized, and unregisters it at finalization. */
public final class csKOI8R
{
    static boolean bIsInit;

    static
    {
        csKOI8R.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlKOI8R.class);
            bIsInit = true;
        }
    }

    private static final void CSKOI8R_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlKOI8R.class);
    }
}
