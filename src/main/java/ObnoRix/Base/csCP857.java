/*
 * Registers TPlCP857 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP857
{
    static boolean bIsInit;

    static
    {
        csCP857.initialize();
    }

    static final String SCP857 = "Turkish (IBM-857)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP857.class);
            bIsInit = true;
        }
    }

    private static final void CSCP857_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP857.class); }
}
