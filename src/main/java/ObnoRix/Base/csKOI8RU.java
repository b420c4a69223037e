package ObnoRix.Base;

/** Registers TPlKOI8RU with the charset list when initialized, and unregisters it at finalization. */
public final class csKOI8RU
{
    static boolean bIsInit;

    static
    {
        csKOI8RU.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlKOI8RU.class);
            bIsInit = true;
        }
    }

    private static final void CSKOI8RU_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlKOI8RU.class);
    }
}
