/*
 * Registers TPlCP860 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP860
{
    static boolean bIsInit;

    static
    {
        csCP860.initialize();
    }

    static final String SCP860 = "DOS Portuguese (IBM-860)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP860.class);
            bIsInit = true;
        }
    }

    private static final void CSCP860_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP860.class); }
}
