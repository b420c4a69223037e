/*
 * Registers TPlCP1133 with SBChSConvBase when this class loads and keeps a display name and a
 * category string. bIsInit makes repeat initialize calls do nothing, and finalize unregisters the
 * class.
 */
package ObnoRix.Base;

public final class csCP1133
{
    static boolean bIsInit;

    static
    {
        csCP1133.initialize();
    }

    static final String SCP1133 = "ISO-8 Lao (IBM)";

    static final String SCP1133Category = "Southeast Asian";

    public static final void initialize()
    {
        if (!bIsInit)
        {
            SBChSConvBase.registerCharset(TPlCP1133.class);
            bIsInit = true;
        }
    }

    private static final void CSCP1133_$$_finalize()
    { SBChSConvBase.unregisterCharset(TPlCP1133.class); }
}
