package ObnoRix.Base;

/** Registers TPlGeorgianPS with the charset list when initialized, and unregisters it at finalization. */
public final class csGeorgianPS
{
    static boolean bIsInit;

    static
    {
        csGeorgianPS.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlGeorgianPS.class);
            bIsInit = true;
        }
    }

    private static final void CSGEORGIANPS_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlGeorgianPS.class);
    }
}
