/*
 * Registers TPlCP1256 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP1256
{
    static boolean bIsInit;

    static
    {
        csCP1256.initialize();
    }

    static final String SCP1256 = "Arabic (Windows-1256)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1256.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1256_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1256.class); }
}
