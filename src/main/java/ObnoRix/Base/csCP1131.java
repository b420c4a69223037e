/*
 * Registers TPlCP1131 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP1131
{
    static boolean bIsInit;

    static
    {
        csCP1131.initialize();
    }

    static final String SCP1131 = "Belarusian (IBM)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1131.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1131_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1131.class); }
}
