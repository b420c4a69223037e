package ObnoRix.Base;

/** Registers TPlKOI8U with the charset list when initialized, and unregisters it at finalization. */
public final class csKOI8U
{
    static boolean bIsInit;

    static
    {
        csKOI8U.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlKOI8U.class);
            bIsInit = true;
        }
    }

    private static final void CSKOI8U_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlKOI8U.class);
    }
}
