/*
 * Registers TPlCP424 with SBChSConvBase when this class loads. bIsInit makes repeat initialize
 * calls do nothing, and the private finalize routine unregisters the class.
 */
package ObnoRix.Base;

public final class csCP424
{
    static boolean bIsInit;

    static
    {
        csCP424.initialize();
    }

    static final String SCP424 = "IBM EBCDIC Israel (Hebrew)";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP424.class);
            bIsInit = true;
        }
    }

    private static final void CSCP424_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP424.class); }
}
