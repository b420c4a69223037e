/*
 * Registers TPlCP861 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP861
{
    static boolean bIsInit;

    static
    {
        csCP861.initialize();
    }

    static final String SCP861 = "Icelandic (IBM-861)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP861.class);
            bIsInit = true;
        }
    }

    private static final void CSCP861_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP861.class); }
}
