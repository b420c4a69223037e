/*
 * Registers TPlCP1006 with SBChSConvBase when this class loads and keeps a display name and a
 * category string. bIsInit makes repeat initialize calls do nothing, and finalize unregisters the
 * class.
 */
package ObnoRix.Base;

public final class csCP1006
{
    static boolean bIsInit;

    static
    {
        csCP1006.initialize();
    }

    static final String SCP1006 = "IBM AIX Pakistan (Urdu)";

    static final String SCP1006Category = "South-West Asian";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1006.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1006_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1006.class); }
}
