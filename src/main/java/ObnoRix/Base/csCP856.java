/*
 * Registers TPlCP856 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP856
{
    static boolean bIsInit;

    static
    {
        csCP856.initialize();
    }

    static final String SCP856 = "Hebrew (IBM-856)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP856.class);
            bIsInit = true;
        }
    }

    private static final void CSCP856_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP856.class); }
}
