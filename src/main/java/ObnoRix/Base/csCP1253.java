/*
 * Registers TPlCP1253 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP1253
{
    static boolean bIsInit;

    static
    {
        csCP1253.initialize();
    }

    static final String SCP1253 = "Greek (Windows-1253)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1253.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1253_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1253.class); }
}
