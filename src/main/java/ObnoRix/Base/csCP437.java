/*
 * Registers TPlCP437 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP437
{
    static boolean bIsInit;

    static
    {
        csCP437.initialize();
    }

    static final String SCP437 = "United States (IBM-437)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP437.class);
            bIsInit = true;
        }
    }

    private static final void CSCP437_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP437.class); }
}
