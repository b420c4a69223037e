package ObnoRix.Base;

/** Registers TPlMacRomanian with the charset list when initialized, and unregisters it at finalization. */
public final class csMacRomanian
{
    static boolean bIsInit;

    static
    {
        csMacRomanian.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlMacRomanian.class);
            bIsInit = true;
        }
    }

    private static final void CSMACROMANIAN_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlMacRomanian.class);
    }
}
