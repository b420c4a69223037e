/*
 * Registers TPlCP850 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP850
{
    static boolean bIsInit;

    static
    {
        csCP850.initialize();
    }

    static final String SCP850 = "Western European (IBM-850)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP850.class);
            bIsInit = true;
        }
    }

    private static final void CSCP850_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP850.class); }
}
