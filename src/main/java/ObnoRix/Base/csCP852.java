/*
 * Registers TPlCP852 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP852
{
    static boolean bIsInit;

    static
    {
        csCP852.initialize();
    }

    static final String SCP852 = "DOS Latin-2 (IBM-852)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP852.class);
            bIsInit = true;
        }
    }

    private static final void CSCP852_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP852.class); }
}
