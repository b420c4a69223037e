/*
 * Registers TPlCP1258 with SBChSConvBase when this class loads and keeps a display name and a
 * category string. bIsInit makes repeat initialize calls do nothing, and finalize unregisters the
 * class.
 */
package ObnoRix.Base;

public final class csCP1258
{
    static boolean bIsInit;

    static
    {
        csCP1258.initialize();
    }

    static final String SCP1258 = "Vietnamese (Windows-1258)";

    static final String SCP1258Category = "South-West Asian";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1258.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1258_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1258.class); }
}
