/*
 * Registers TPlCP1254 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP1254
{
    static boolean bIsInit;

    static
    {
        csCP1254.initialize();
    }

    static final String SCP1254 = "Turkish (Windows-1254)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1254.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1254_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1254.class); }
}
