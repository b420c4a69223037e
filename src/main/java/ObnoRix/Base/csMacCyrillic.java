package ObnoRix.Base;

/** Registers TPlMacCyrillic with the charset list when initialized, and unregisters it at finalization. */
public final class csMacCyrillic
{
    static boolean bIsInit;

    static
    {
        csMacCyrillic.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacCyrillic.class);
            bIsInit = true;
        }
    }

    private static final void CSMACCYRILLIC_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacCyrillic.class);
    }
}
