/*
 * Registers TPlCP737 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP737
{
    static boolean bIsInit;

    static
    {
        csCP737.initialize();
    }

    static final String SCP737 = "Greek (IBM-737)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP737.class);
            bIsInit = true;
        }
    }

    private static final void CSCP737_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP737.class); }
}
