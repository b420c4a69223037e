/*
 * Registers TPlCP500 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP500
{
    static boolean bIsInit;

    static
    {
        csCP500.initialize();
    }

    static final String SCP500 = "Baltic (IBM-500)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP500.class);
            bIsInit = true;
        }
    }

    private static final void CSCP500_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP500.class); }
}
