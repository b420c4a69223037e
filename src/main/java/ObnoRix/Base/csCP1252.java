/*
 * Registers the TPlCP1252 charset class with SBChSConvBase when this class loads. bIsInit turns
 * later initialize calls into no-ops, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP1252
{
    static boolean bIsInit;

    static
    {
        csCP1252.initialize();
    }

    static final String SCP1252 = "Western European (Windows-1252)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1252.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1252_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1252.class); }
}
