/*
 * Registers TPlCP855 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP855
{
    static boolean bIsInit;

    static
    {
        csCP855.initialize();
    }

    static final String SCP855 = "DOS Cyrillic (IBM-855)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP855.class);
            bIsInit = true;
        }
    }

    private static final void CSCP855_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP855.class); }
}
