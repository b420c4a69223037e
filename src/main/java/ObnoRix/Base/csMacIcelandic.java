package ObnoRix.Base;

/** Registers TPlMacIcelandic with the charset list when initialized, and unregisters it at finalization. */
public final class csMacIcelandic
{
    static boolean bIsInit;

    static
    {
        csMacIcelandic.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacIcelandic.class);
            bIsInit = true;
        }
    }

    private static final void CSMACICELANDIC_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacIcelandic.class);
    }
}
