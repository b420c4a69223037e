package ObnoRix.Base;

/** Registers TPlMacCroatian with the charset list when initialized, and unregisters it at finalization. */
public final class csMacCroatian
{
    static boolean bIsInit;

    static
    {
        csMacCroatian.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacCroatian.class);
            bIsInit = true;
        }
    }

    private static final void CSMACCROATIAN_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacCroatian.class);
    }
}
