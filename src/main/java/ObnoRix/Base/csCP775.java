/*
 * Registers TPlCP775 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP775
{
    static boolean bIsInit;

    static
    {
        csCP775.initialize();
    }

    static final String SCP775 = "Baltic (IBM-775)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP775.class);
            bIsInit = true;
        }
    }

    private static final void CSCP775_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP775.class); }
}
