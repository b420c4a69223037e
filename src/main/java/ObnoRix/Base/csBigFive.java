/*
 * Registers the TPlBigFive charset class with SBChSConvBase when this class loads. bIsInit turns
 * later initialize calls into no-ops, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csBigFive
{
    static boolean bIsInit;

    static
    {
        csBigFive.initialize();
    }

    static final String SBigFive = "Chinese Traditional (Big5)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlBigFive.class);
            bIsInit = true;
        }
    }

    private static final void CSBIGFIVE_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlBigFive.class); }
}
