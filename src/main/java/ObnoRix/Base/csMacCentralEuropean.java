package ObnoRix.Base;

/** Registers TPlMacCentralEuropean with the charset list when initialized, and unregisters it at finalization. */
public final class csMacCentralEuropean
{
    static boolean bIsInit;

    static
    {
        csMacCentralEuropean.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacCentralEuropean.class);
            bIsInit = true;
        }
    }

    private static final void CSMACCENTRALEUROPEAN_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacCentralEuropean.class);
    }
}
