package ObnoRix.Base;

/** Registers TPlGeorgianAcademy with the charset list when initialized, and unregisters it at finalization. */
public final class csGeorgianAcademy
{
    static boolean bIsInit;

    static
    {
        csGeorgianAcademy.initialize();
    }

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlGeorgianAcademy.class);
            bIsInit = true;
        }
    }

    private static final void CSGEORGIANACADEMY_$$_finalize()
    {
        SBChSConvBase.unregisterCharset(TPlGeorgianAcademy.class);
    }
}
