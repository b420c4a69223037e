/*
 * Registers TPlCP1255 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP1255
{
    static boolean bIsInit;

    static
    {
        csCP1255.initialize();
    }

    static final String SCP1255 = "Hebrew (Windows-1255)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1255.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1255_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1255.class); }
}
