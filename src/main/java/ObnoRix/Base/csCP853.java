/*
 * Registers the TPlCP853 charset class with SBChSConvBase when this class loads. bIsInit turns
 * later initialize calls into no-ops, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP853
{
    static boolean bIsInit;

    static
    {
        csCP853.initialize();
    }

    static final String SCP853 = "DOS Multilingual Latin (IBM-853)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP853.class);
            bIsInit = true;
        }
    }

    private static final void CSCP853_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP853.class); }
}
