/*
 * Registers TPlCP1257 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP1257
{
    static boolean bIsInit;

    static
    {
        csCP1257.initialize();
    }

    static final String SCP1257 = "Baltic (Windows-1257)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1257.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1257_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1257.class); }
}
