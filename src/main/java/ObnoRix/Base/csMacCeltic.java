package ObnoRix.Base;

/** Registers TPlMacCeltic with the charset list when initialized, and unregisters it at finalization. */
public final class csMacCeltic
{
    static boolean bIsInit;

    static
    {
        csMacCeltic.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacCeltic.class);
            bIsInit = true;
        }
    }

    private static final void CSMACCELTIC_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacCeltic.class);
    }
}
