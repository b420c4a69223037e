/*
 * Registers the TPlCP1250 charset class with SBChSConvBase when this class loads. bIsInit turns
 * later initialize calls into no-ops, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP1250
{
    static boolean bIsInit;

    static
    {
        csCP1250.initialize();
    }

    static final String SCP1250 = "Central European (Windows-1250)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1250.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1250_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1250.class); }
}
