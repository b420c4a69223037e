/*
 * Registers TPlCP037 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP037
{
    static boolean bIsInit;

    static
    {
        csCP037.initialize();
    }

    static final String SCP037 = "IBM US/Canada (IBM-037)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP037.class);
            bIsInit = true;
        }
    }

    private static final void CSCP037_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP037.class); }
}
